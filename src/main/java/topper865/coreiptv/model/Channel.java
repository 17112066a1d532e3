/*
 * A playable channel as the catalog, lists and player pass it around: a numeric id, name, icon,
 * date added, a live flag and a container extension. Each value is set and read through plain
 * accessors, with no checks.
 */
package topper865.coreiptv.model;

public class Channel {
    /**
     * A long, so it travels as a long Intent extra, which is how MainActivity sends it to the
     * player as "channel".
     */
    private long channelId;
    private String channelName;
    private String channelIcon;
    private long dateAdded;
    private boolean live;
    private String containerExtension;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }
}
