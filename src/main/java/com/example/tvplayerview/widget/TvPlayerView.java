/*
 * Plays one media URI through libVLC on this surface and resizes the view to fit the video. Every
 * constructor calls init, which creates a LibVLC instance and a MediaPlayer whose events come back
 * to onEvent and go on to an optional PlaybackListener. A caller stores a source with setVideoPath
 * or setVideoURI, then start attaches this surface as video output and begins playback. pause,
 * resume, stop and isPlaying delegate to that same player, setVideoLayout sizes the view, and
 * release frees the player and LibVLC.
 */
package com.example.tvplayerview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class TvPlayerView extends SurfaceView implements MediaPlayer.EventListener {


    private static final String TAG = "TvPlayer";
    private Uri mDataSource;
    /**
     * Values for the layout argument of setVideoLayout; any other value takes the SCALE path, and
     * so does ORIGIN when the video is not smaller than the screen.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
    private float mVideoAspectRatio; //宽高比

    private LibVLC libVLC;
    private MediaPlayer mediaPlayer;
    private float aspectRatio;

    /**
     * Receives every player event together with the player, so the listener can query the player
     * at that moment.
     */
    public interface PlaybackListener {
        void onPlaybackInfo(MediaPlayer mediaPlayer, MediaPlayer.Event event);
    }

    private PlaybackListener playbackListener;

    public TvPlayerView(Context context) {
        super(context);
        init();
    }

    public TvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    public PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Runs from every constructor, so each view owns its own LibVLC and MediaPlayer; the options
     * select OpenSL ES audio output, and registering this view as listener sends all player events
     * to onEvent.
     */
    public void init() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        libVLC = new LibVLC(getContext(), options);
        libVLC.setUserAgent("FreeIPTV Player", "Free-IPTV/1.0.0");
        mediaPlayer = new MediaPlayer(libVLC);
        mediaPlayer.setEventListener(this);
    }

    /**
     * Stops and detaches before releasing, and frees the player before the LibVLC it was built
     * from; setting libVLC to null makes a second call do nothing.
     */
    public void release() {
        if (libVLC != null) {
            mediaPlayer.stop();
            mediaPlayer.getVLCVout().detachViews();
            mediaPlayer.release();
            libVLC.release();
            libVLC = null;
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Only stores the URI and loads nothing, so one of these setters must run before start, which
     * reads it.
     */
    public void setVideoURI(Uri uri) {
        mDataSource = uri;
    }

    public void stop() {
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
    }

    /**
     * Writes width and height into the view's existing layout params from the screen size, the
     * player's current video size and a display ratio, so the view must already have layout
     * params; FIT_PARENT also needs a ViewGroup parent.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        final float screenAR = (float) point.x / point.y;
        int mSurfaceHeight = mediaPlayer.getVideoHeight();
        int mSurfaceWidth = mediaPlayer.getVideoWidth();
        mVideoAspectRatio = (float) mSurfaceWidth / mSurfaceHeight;
        // A ratio of 0.01 or less, such as 0, means the video's own width/height ratio is used.
        float displayAR = aspectRatio > 0.01f ? aspectRatio : mVideoAspectRatio;
        // ORIGIN keeps the video height and derives the width from the ratio: a 640x480 video with
        // ratio 16/9 gets 853x480.
        if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < point.x && mSurfaceHeight < point.y) {
            lp.width = (int) (mSurfaceHeight * displayAR);
            lp.height = mSurfaceHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            lp.width = screenAR > displayAR ? point.x : (int) (point.y * displayAR);
            lp.height = screenAR < displayAR ? point.y : (int) (point.x / displayAR);
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            // FIT_PARENT fits inside the parent without cropping: a 1000x1000 parent with ratio
            // 16/9 gives width 1000 and height round(1000 / 1.78) = 563.
            final ViewGroup group = (ViewGroup) getParent();
            final float parentAR = (float) group.getWidth() / group.getHeight();
            lp.width = parentAR < displayAR ? group.getWidth() : Math.round(group.getHeight() * displayAR);
            lp.height = parentAR > displayAR ? group.getHeight() : Math.round(group.getWidth() / displayAR);
        } else {
            // SCALE letterboxes inside the screen, so 1920x1080 with 4:3 yields 1440x1080, while
            // STRETCH always takes the full screen size whatever the ratio.
            boolean fit = layout == VIDEO_LAYOUT_STRETCH; //非单位为1 填充全屏
            lp.width = !fit && !(screenAR < displayAR) ? (int) (point.y * displayAR) : point.x;
            lp.height = !fit && !(screenAR > displayAR) ? (int) (point.x / displayAR) : point.y;
        }

        setLayoutParams(lp);
        // The surface buffer keeps the video's pixel size while the layout params set the view
        // size, so the frame is scaled to the view bounds.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        this.aspectRatio = aspectRatio;
    }

    /**
     * Rebinds this surface as video output on every call by detaching first, then builds a new
     * Media from the stored URI and sets it on the player before playing.
     */
    public void start() {
        final IVLCVout ivOut = mediaPlayer.getVLCVout();
        ivOut.detachViews();
        ivOut.setVideoView(this);
        ivOut.attachViews();
        Media media = new Media(libVLC, mDataSource);
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.pause();
        mediaPlayer.play();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void resume() {
        mediaPlayer.play();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Logs each event type and the player's aspect ratio, then forwards the event only if a
        // listener is set.
        Log.d(TAG + "/Event", "Event type " + event.type);
        Log.d(TAG + "/AspectRatio", "" + mediaPlayer.getAspectRatio());
        if (playbackListener != null)
            playbackListener.onPlaybackInfo(mediaPlayer, event);
    }

    public PlayerState getPlayerState() {
        // Any code with no case below keeps this IDLE default.
        PlayerState state = PlayerState.IDLE;
        // libVLC player state codes; 2 (buffering) has no own state here
        switch (mediaPlayer.getPlayerState()) {
            case 0:
                state = PlayerState.IDLE;
                break;
            case 1:
                state = PlayerState.OPENING;
                break;
            case 7:
                state = PlayerState.ERROR;
                break;
            case 4:
                state = PlayerState.PAUSED;
                break;
            case 6:
                state = PlayerState.ENDED;
                break;
            case 3:
                state = PlayerState.PLAYING;
                break;
            case 5:
                state = PlayerState.STOPPING;
                break;
        }
        return state;
    }

    public enum PlayerState {
        IDLE(0),
        OPENING(1),
        PLAYING(3),
        PAUSED(4),
        STOPPING(5),
        ENDED(6),
        ERROR(7);

        private int state;

        PlayerState(int state) {
            this.state = state;
        }
    }
}
