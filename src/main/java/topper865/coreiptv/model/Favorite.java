/*
 * Stores favourite channels as ActiveAndroid rows in the Favorite table and converts between those
 * rows and Channel objects. createFromChannel and createChannelFromFavorite copy the same six
 * fields in opposite directions. getFavoriteIfExist finds a row by channel id, and getAll rebuilds
 * every stored row as a Channel.
 */
package topper865.coreiptv.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Favorite")
public class Favorite extends Model {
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
     * Builds an unsaved row. Nothing is written until the caller calls save(), which
     * TvController.toggleFavorite does only after getFavoriteIfExist returned null.
     */
    public static Favorite createFromChannel(Channel channel){
        Favorite favorite = new Favorite();
        favorite.channelId = channel.getChannelId();
        favorite.channelName = channel.getChannelName();
        favorite.channelIcon = channel.getChannelIcon();
        favorite.dateAdded = channel.getDateAdded();
        favorite.isLive = channel.isLive();
        favorite.containerExtension = channel.getContainerExtension();
        return favorite;
    }

    /**
     * Matches on ChannelId alone, so the name or icon can change without losing the favourite.
     * executeSingle yields null when no row matches, and callers treat null as "not a favourite".
     */
    public static Favorite getFavoriteIfExist(Channel channel){
        return new Select().from(Favorite.class).where("ChannelId=?",channel.getChannelId()).executeSingle();
    }

    public static List<Channel> getAll(){
        // No orderBy is given, so the list follows whatever order the database returns the rows
        // in.
        List<Favorite> favorites = new Select().from(Favorite.class).execute();
        List<Channel> channelList = new ArrayList<>();
        for (Favorite fav : favorites
             ) {
            channelList.add(createChannelFromFavorite(fav));
        }
        return channelList;
    }

    public static Channel createChannelFromFavorite(Favorite favorite){
        Channel channel = new Channel();
        channel.setChannelId(favorite.channelId);
        channel.setChannelName(favorite.channelName);
        channel.setChannelIcon(favorite.channelIcon);
        channel.setDateAdded(favorite.dateAdded);
        channel.setLive(favorite.isLive);
        channel.setContainerExtension(favorite.containerExtension);
        return channel;
    }
}
