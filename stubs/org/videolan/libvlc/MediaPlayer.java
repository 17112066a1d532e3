// Stand-in for libVLC's MediaPlayer: keeps the media and libVLC's state numbers (0 idle, 1 opening,
// 3 playing, 4 paused, 5 stopped, 6 ended, 7 error) and fires libVLC's events to the listener. It
// decodes nothing, so the video size stays 0 (unknown).
package org.videolan.libvlc;

public class MediaPlayer {
    private final IVLCVout vout = new IVLCVout();
    private EventListener listener;
    private Media media;
    private int state = 0;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        state = 0;
    }

    /**
     * Opening and then Playing fire at once on the calling thread, while libVLC reports them later
     * as the stream opens.
     */
    public void play() {
        if (media == null || state == 3)
            return;
        changeState(1, Event.Opening);
        changeState(3, Event.Playing);
    }

    public void pause() {
        if (state == 3)
            changeState(4, Event.Paused);
    }

    public void stop() {
        if (media != null && state != 0 && state != 5)
            changeState(5, Event.Stopped);
    }

    private void changeState(int state, int eventType) {
        this.state = state;
        if (listener != null)
            listener.onEvent(new Event(eventType));
    }

    public void release() {
        media = null;
    }

    public boolean isPlaying() {
        return state == 3;
    }

    public int getPlayerState() {
        return state;
    }

    /**
     * Always 0 here, where libVLC reports the decoded size once video plays.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getAspectRatio() {
        return null;
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }
}
