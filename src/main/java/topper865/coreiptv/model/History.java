/*
 * Keeps viewed channels as ActiveAndroid rows in the History table, using the same six-field copy
 * to and from Channel that Favorite uses. getHistoryIfExist looks up a row by channel id. getAll
 * returns every row as a Channel, with the highest row id first.
 */
package topper865.coreiptv.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "History")
public class History extends Model {
    @Column(name = "ChannelId")
    public long channelId;
    @Column(name = "ChannelName")
    public String channelName;
    @Column(name ="ChannelIcon")
    public String channelIcon;
    @Column(name = "DateAdded")
    public long dateAdded;
    @Column(name = "IsLive")
    public boolean isLive;
    @Column(name = "ContainerExt")
    public String containerExtension;

    /**
     * Returns an unsaved row. Only a later save() inserts it, so a caller that wants one row per
     * channel has to check getHistoryIfExist first.
     */
    public static History createFromChannel(Channel channel){
        History history = new History();
        history.channelId = channel.getChannelId();
        history.channelName = channel.getChannelName();
        history.channelIcon = channel.getChannelIcon();
        history.dateAdded = channel.getDateAdded();
        history.isLive = channel.isLive();
        history.containerExtension = channel.getContainerExtension();
        return history;
    }

    /**
     * Returns the first row whose ChannelId matches, or null when there is none. The lookup uses
     * only the numeric id, not the name or stream details.
     */
    public static History getHistoryIfExist(Channel channel){
        return new Select().from(History.class)
                .where("ChannelId=?",channel.getChannelId())
                .executeSingle();
    }

    public static List<Channel> getAll(){
        // Sorting by id descending puts the row with the largest id first. For example, rows with
        // ids 1, 2 and 3 come back as 3, 2, 1.
        List<History> histories = new Select().from(History.class)
                .orderBy("id desc")
                .execute();
        List<Channel> channelList = new ArrayList<>();
        for (History history : histories
             ) {
            channelList.add(createChannelFromHistory(history));
        }
        return channelList;
    }

    /**
     * Mirror of createFromChannel: each column is copied back into a fresh Channel, so a round
     * trip keeps id, name, icon, date, live flag and container extension.
     */
    public static Channel createChannelFromHistory(History history){
        Channel channel = new Channel();
        channel.setChannelId(history.channelId);
        channel.setChannelName(history.channelName);
        channel.setChannelIcon(history.channelIcon);
        channel.setDateAdded(history.dateAdded);
        channel.setLive(history.isLive);
        channel.setContainerExtension(history.containerExtension);
        return channel;
    }
}
