/*
 * A list of channels that also tracks a current position. getNowPlaying reads the channel at that
 * position, and setCurrentTrackId turns a channel id into a position through a linear search.
 */
package topper865.coreiptv.utils;

import java.util.ArrayList;

import topper865.coreiptv.model.Channel;

public class Playlist extends ArrayList<Channel> {
    /**
     * Not adjusted when items are added or removed, so it can point past the end. getNowPlaying
     * would then throw IndexOutOfBoundsException.
     */
    private int currentTrackPosition;

    public Channel getNowPlaying(){
        return get(currentTrackPosition);
    }

    public void setCurrentTrackPosition(int currentTrackPosition) {
        this.currentTrackPosition = currentTrackPosition;
    }

    public int getCurrentTrackPosition() {
        return currentTrackPosition;
    }

    /**
     * An id with no match selects position 0, the same result as a match at index 0.
     */
    public void setCurrentTrackId(long id){
        setCurrentTrackPosition(getItemPosition(id));
    }

    /**
     * Scans from the start and returns the first index with the id. With no match it falls back to
     * 0, even on an empty list.
     */
    public int getItemPosition(long id){
        for (int i = 0; i < size(); i++) {
            if (get(i).getChannelId() == id) return i;
        }
        return 0;
    }
}
