/*
 * Stacks three children and passes control both ways. Player events arrive through onPlaybackInfo
 * and update the loader and the controller's play state, while the controller's callbacks come
 * back here to pause, stop, rescale or restart the player. start always reads the channel from the
 * controller's playlist, so onNext and onPrevious only replay whatever the controller has moved
 * that playlist to.
 */
package topper865.coreiptv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.tvplayerview.widget.TvPlayerView;

import org.videolan.libvlc.MediaPlayer;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.History;

/**
 * The player screen's content: the video surface, the buffering Loader over it and the TvController
 * on top, which it serves as Callback.
 */
public class TvView extends RelativeLayout implements TvController.Callback, TvPlayerView.PlaybackListener {
    private TvPlayerView playerView;
    private Loader loader;
    private TvController tvController;
    /**
     * Starts true, so until setPreviewing(false) the controller stays hidden and keys go unhandled
     * here.
     */
    private boolean previewing = true;

    public enum AspectRatio {
        DEFAULT_16_9, FULLSCREEN, ORIGINAL
    }

    public TvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new TvPlayerView(context);
        playerView.setPlaybackListener(this);
        // Children are added bottom to top, video then loader then controller, so the controller
        // draws over everything.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(playerView, params);
        loader = new Loader(context);
        LayoutParams progressParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(CENTER_IN_PARENT);
        loader.addView(new ProgressBar(context), progressParams);
        loader.setVisibility(GONE);
        addView(loader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvController = new TvController(context);
        tvController.setCallback(this);
        tvController.setVisibility(GONE);
        addView(tvController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A previewing view keeps the controller hidden and leaves keys to its activity; a full view
     * shows the controller for five seconds.
     */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        if (previewing)
            tvController.setVisibility(GONE);
        else
            tvController.show(5000);
    }

    public TvController getTvController() {
        return tvController;
    }

    /**
     * Plays the playlist's now-playing channel and stores it in History the first time it plays.
     */
    public void start() {
        Channel channel = tvController.getPlaylist().getNowPlaying();
        playerView.setVideoPath(CoreIpTv.getInstance(getContext()).generateLink(channel));
        playerView.start();
        tvController.setTitle();
        // Checked first so that replaying a channel adds no second History row; the player tests
        // expect exactly three entries after revisiting channels.
        if (History.getHistoryIfExist(channel) == null)
            History.createFromChannel(channel).save();
    }

    public boolean onKeyEvent(KeyEvent event) {
        // While previewing this returns false without asking the controller, so the activity
        // handles the key.
        return !previewing && tvController.onKeyEvent(event);
    }

    public void dispose() {
        playerView.release();
    }

    @Override
    public void onPlaybackInfo(MediaPlayer mediaPlayer, MediaPlayer.Event event) {
        // Every event type other than Opening hides the spinner, so it shows only while a stream
        // is opening.
        loader.setVisibility(event.type == MediaPlayer.Event.Opening ? VISIBLE : GONE);
        // Keeps the controller's play/pause icon in step with the player after every event.
        tvController.setPlaying(mediaPlayer.isPlaying());
    }

    @Override
    public void onNext() {
        start();
    }

    @Override
    public void onPrevious() {
        start();
    }

    @Override
    public void onStop() {
        playerView.stop();
    }

    @Override
    public void onPlayPause() {
        if (playerView.isPlaying())
            playerView.pause();
        else
            playerView.resume();
    }

    @Override
    public void onPlaylist() {
    }

    @Override
    public void onAspectChanged(AspectRatio aspectRatio) {
        // Both scale modes fit the surface to a ratio: at 1920 wide, 16:9 gives 1080 tall and
        // FULLSCREEN's 4:3 gives 1440. ORIGINAL uses the video's own layout with ratio 0.
        if (aspectRatio == AspectRatio.DEFAULT_16_9)
            playerView.setVideoLayout(TvPlayerView.VIDEO_LAYOUT_SCALE, 16f / 9);
        else if (aspectRatio == AspectRatio.FULLSCREEN)
            playerView.setVideoLayout(TvPlayerView.VIDEO_LAYOUT_SCALE, 4f / 3);
        else
            playerView.setVideoLayout(TvPlayerView.VIDEO_LAYOUT_ORIGIN, 0);
    }

    @Override
    public void onVolumeChanged(int volume) {
    }
}
