/*
 * An on-screen playback control bar that inflates its layout and wires the buttons, the aspect
 * label, a volume bar and an optional channel list. The shared Playlist position is the central
 * state. Next, previous, list taps and gotoChannel move that position, refresh the title and the
 * favourite star, and then report to an optional Callback. setPlaylist must run before any of
 * those, because they read the playlist directly. show makes the bar visible and schedules a hide
 * task that hides both the bar and the list, and each new call restarts that countdown.
 */
package topper865.coreiptv.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import topper865.coreiptv.R;
import topper865.coreiptv.adapter.PlaylistAdapter;
import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.utils.Playlist;

public class TvController extends RelativeLayout implements View.OnClickListener{
    private ImageButton btnNext, btnPrevious, btnStop, btnPlayPause, btnPlaylist, btnFav;
    private TextView txtAspect,txtChannelName;
    private SeekBar volumeBar;
    private Callback callback;
    private Playlist playlist;
    private View vPlaylist;
    private PlaylistAdapter adapter;
    private ListView playlistView;
    private AudioManager audioManager;
    /**
     * Changed only by setPlaying. playPause does not toggle it, and stop checks it.
     */
    private boolean isPlaying = false;

    public TvController(Context context) {
        super(context);
        init();
    }

    public TvController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TvController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Leaves the actual play or pause to the callback. The button icon and isPlaying change only
     * when setPlaying is called.
     */
    public void playPause() {
        Log.d("TvController","Is Playing ="+isPlaying);
        if (callback != null) {
            callback.onPlayPause();
        }
        setTitle();
        updateFavStatus();
    }

    /**
     * Wraps around at the end. With 5 items, position 4 becomes 0. The callback fires after the
     * move, so it sees the new current channel.
     */
    public void next(){
        int current = playlist.getCurrentTrackPosition();
        if (current < playlist.size()-1){
            playlist.setCurrentTrackPosition(current+1);
        } else
        playlist.setCurrentTrackPosition(0);
        setTitle();
        updateFavStatus();
        if (callback != null)
            callback.onNext();
    }

    /**
     * init calls this from the constructor. An override therefore runs before the subclass's own
     * fields are initialised, and returning 0 selects controls_layout.
     */
    public int getLayout(){
        return 0;
    }

    public void setTitle(){
        txtChannelName.setText(playlist.getNowPlaying().getChannelName());
    }

    /**
     * Clamps at the first item instead of wrapping: position 0 stays 0, but onPrevious is still
     * sent.
     */
    public void previous(){
        int current = playlist.getCurrentTrackPosition();
        if (current > 0){
            playlist.setCurrentTrackPosition(current-1);
        } else
            playlist.setCurrentTrackPosition(0);
        setTitle();
        updateFavStatus();
        if (callback != null)
            callback.onPrevious();
    }

    public void stop(){
        if (isPlaying)
            if (callback != null)
            callback.onStop();
    }

    /**
     * Inflation must come first, because every findViewById below searches the views it adds.
     * btnPlaylist, the list and the list panel are null-checked because a layout may omit them.
     */
    private void init() {
        if (getLayout() == 0)
            inflate(getContext(),R.layout.controls_layout,this);
        else
            inflate(getContext(),getLayout(),this);

        btnNext = findViewById(R.id.btnNext);
        btnPrevious = findViewById(R.id.btnPrev);
        btnStop = findViewById(R.id.btnStop);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnPlaylist = findViewById(R.id.btnPlaylist);
        btnFav = findViewById(R.id.btnFav);
        btnFav.setOnClickListener(this);

        txtAspect = findViewById(R.id.aspectRatio);
        // The label cycles 16:9 → 4:3 → Original → 16:9, sending FULLSCREEN, ORIGINAL and
        // DEFAULT_16_9 respectively. The label changes only when a callback is set, and any other
        // text leaves it unchanged.
        txtAspect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtAspect.getText().toString().equalsIgnoreCase("16:9")){
                    if (callback != null) {
                        callback.onAspectChanged(TvView.AspectRatio.FULLSCREEN);
                        txtAspect.setText("4:3");
                    }

                } else if (txtAspect.getText().toString().equalsIgnoreCase("4:3")){
                    if (callback != null) {
                        callback.onAspectChanged(TvView.AspectRatio.ORIGINAL);
                        txtAspect.setText("Original");
                    }
                } else if (txtAspect.getText().toString().equalsIgnoreCase("Original")){
                    if (callback != null) {
                        callback.onAspectChanged(TvView.AspectRatio.DEFAULT_16_9);
                        txtAspect.setText("16:9");
                    }
                }
            }
        });
        volumeBar = findViewById(R.id.seekBar);
        txtChannelName = findViewById(R.id.txtStreamTitle);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               if (callback != null) {
                   callback.onVolumeChanged(progress);
                   audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
               }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btnStop.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        if (btnPlaylist != null)
        btnPlaylist.setOnClickListener(this);
        btnPlayPause.setOnClickListener(this);
        playlistView = findViewById(R.id.listView);
        // The adapter is backed by its own empty Playlist. setPlaylist's clear and addAll change
        // that copy, not the caller's playlist.
        adapter = new PlaylistAdapter(getContext(),new Playlist());
        if (playlistView != null){
            playlistView.setAdapter(adapter);
            playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on a list row reports onNext, the same signal the next button sends.
                    // The title and star refresh only when a callback exists.
                    playlist.setCurrentTrackPosition(position);
                    if (callback != null){
                        callback.onNext();
                        setTitle();
                        updateFavStatus();
                    }
                }
            });

            playlistView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    show(5000);
                    // Returning false lets the list still scroll and handle clicks. The touch only
                    // restarts the hide timer.
                    return false;
                }
            });

        }
        vPlaylist = findViewById(R.id.playlist_view);
        if (vPlaylist != null) {
            vPlaylist.setVisibility(GONE);
        }
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        // The max is set before the progress so the current volume falls inside the bar's range.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        btnPlayPause.requestFocus();
    }

    private Runnable controllerRunnable = new Runnable() {
        @Override
        public void run() {
            // Posting runs the hide on the view's UI thread queue.
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    vPlaylist.setVisibility(GONE);
                }
            });

        }
    };

    /**
     * Removing the pending hide first keeps only one hide scheduled. For example, show(5000) at 0
     * ms and again at 3000 ms hides at 8000 ms, not at 5000 ms.
     */
    public void show(long milliseconds) {
        setVisibility(VISIBLE);
        // only move focus to the play/pause button when nothing inside the controller has it
        if (!hasFocus()) {
            btnPlayPause.requestFocus();
        }
        removeCallbacks(controllerRunnable);
        postDelayed(controllerRunnable, milliseconds);
    }

    /**
     * Returns true when the key was consumed. Visible: arrows move focus inside the bar and
     * restart the timer. Gone: down acts as next and up as previous via performClick, while left
     * and right pass through. INVISIBLE consumes only DPAD_CENTER.
     */
    public boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean intercepted = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            show(5000);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (getVisibility() == VISIBLE) {
                dispatchKeyEvent(event);
                show(5000);
            } else if (getVisibility() == GONE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    btnNext.performClick();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    btnPrevious.performClick();
                } else {
                    intercepted = false;
                }
            } else {
                intercepted = false;
            }
        } else {
            intercepted = false;
        }
        return intercepted;
    }

    /**
     * The change goes through the SeekBar listener, so the system volume follows when a callback
     * is set.
     */
    public void setVolume(int volume) {
        volumeBar.setProgress(volume);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Rejects positions at or past the end. It sends onPlayPause rather than onNext and does not
     * refresh the favourite star.
     */
    public void gotoChannel(int position) {
        if (position < playlist.size()){
            playlist.setCurrentTrackPosition(position);
            if (callback != null) {
                setTitle();
                callback.onPlayPause();
            }

        }
    }

    /**
     * The host reports the real playback state here. The icon shows pause while playing and play
     * otherwise, and this also gates stop.
     */
    public void setPlaying(boolean isPlaying){
        this.isPlaying = isPlaying;
        updateFavStatus();
        if (isPlaying)
            btnPlayPause.setImageResource(R.drawable.ic_pause);
        else
            btnPlayPause.setImageResource(R.drawable.ic_play);
    }

    /**
     * Events the controller reports to its host. Each is sent only when a callback is set.
     */
    public interface Callback {
        void onNext();

        void onPrevious();

        void onStop();

        void onPlayPause();

        void onPlaylist();

        void onAspectChanged(TvView.AspectRatio aspectRatio);

        void onVolumeChanged(int volume);
    }

    @Override
    public void onClick(View v) {
        if (v == btnNext) {
            next();
        } else if (v == btnPrevious) {
            previous();
        } else if (v == btnPlayPause) {
            playPause();
        } else if (v == btnPlaylist) {
            // The panel is toggled before onPlaylist is sent, so the host sees the new visibility.
            if (vPlaylist.getVisibility() == VISIBLE)
                hidePlaylist();
            else
                showPlaylist();
            if (callback != null)
                callback.onPlaylist();
        } else if (v == btnStop){
            stop();
        } else if (v == btnFav){

            // The toggle must run before the refresh so the star reflects the saved state.
            toggleFavorite();
            updateFavStatus();
        }
    }

    /**
     * Looks up the current channel by id and deletes the row if found, otherwise saves a new one.
     * Repeated taps therefore alternate between adding and removing.
     */
    private void toggleFavorite(){
        Favorite favorite = Favorite.getFavoriteIfExist(playlist.getNowPlaying());
        if (favorite != null){
            favorite.delete();
        } else {
            Favorite.createFromChannel(playlist.getNowPlaying()).save();
        }
    }

    private void updateFavStatus(){
        // The guard lets setPlaying run before setPlaylist without a lookup.
        if (playlist != null){
            Favorite favorite = Favorite.getFavoriteIfExist(playlist.getNowPlaying());
            if (favorite != null){
                btnFav.setImageResource(R.drawable.ic_star);
            } else
                btnFav.setImageResource(R.drawable.ic_star_outline);
        }
    }

    public void showPlaylist() {
        vPlaylist.setVisibility(VISIBLE);
        // Scrolls the list to the playing channel each time it opens.
        if (playlistView != null)
            playlistView.setSelection(playlist.getCurrentTrackPosition());
    }

    public void hidePlaylist() {
        if (vPlaylist != null)
            vPlaylist.setVisibility(GONE);
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    /**
     * Keeps the given list as the controller's playlist but copies its items into the adapter.
     * Later edits to the list don't appear in the view until setPlaylist is called again.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        adapter.clear();
        adapter.addAll(playlist);
        adapter.notifyDataSetChanged();
    }
}
