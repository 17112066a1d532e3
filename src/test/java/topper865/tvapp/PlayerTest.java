/*
 * Opens PlayerActivity on Beta News in Sports and checks what the controller does to the
 * TvPlayerView inside the preview TvView. The tests cover the title, the stream link, the player
 * state, the button icons, History and Favorites, the aspect ratio, the music volume and D-pad
 * handling. Sports plays in the order alpha (12), Beta (13), Zeta (11). Next wraps from the last
 * channel to the first, while previous at the first channel stays there.
 */
package topper865.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.tvplayerview.widget.TvPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;
import topper865.coreiptv.views.TvView;
import topper865.tvapp.activity.PlayerActivity;

public class PlayerTest extends AppTestBase {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;
    /**
     * The TvPlayerView is private inside TvView, so the setup reads it by reflection.
     */
    private TvPlayerView playerView;

    @Before
    public void openSportsOnBetaNews() throws Exception {
        connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("category", 1).putExtra("channel", 13L);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = controller.get();
        playerView = ReflectionHelpers.getField(player.findViewById(R.id.preview), "playerView");
    }

    private void assertPlaying(String name, long id) {
        assertEquals(name, ((TextView) player.findViewById(R.id.txtStreamTitle)).getText().toString());
        // The expected live link: the server port, then /live/, the stored user and password, and
        // the id followed by .ts.
        String link = "http://127.0.0.1:" + core().getServerInfo().getPort() + "/live/user/pass/" + id + ".ts";
        // mDataSource is read by reflection to see the path that TvView passed in.
        assertEquals(link, ReflectionHelpers.getField(playerView, "mDataSource").toString());
        assertEquals(TvPlayerView.PlayerState.PLAYING, playerView.getPlayerState());
    }

    private int iconOf(int buttonId) {
        // Robolectric records the resource id each drawable was created from, so icons are
        // compared by that id.
        return shadowOf(((ImageButton) player.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheChosenChannelAndMovesThroughThePlaylist() {
        assertPlaying("Beta News", 13);
        assertEquals(R.drawable.ic_pause, iconOf(R.id.btnPlayPause));
        player.findViewById(R.id.btnNext).performClick();
        assertPlaying("Zeta Sport", 11);
        player.findViewById(R.id.btnNext).performClick();
        // Next from the last channel, Zeta, wraps round to the first, alpha.
        assertPlaying("alpha Sport", 12);
        player.findViewById(R.id.btnPrev).performClick();
        // Previous at the first channel stays on alpha.
        assertPlaying("alpha Sport", 12);
        // Beta, Zeta and alpha, each stored once.
        assertEquals(3, History.getAll().size());

        player.findViewById(R.id.btnPlaylist).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playlist_view).getVisibility());
        ((ListView) player.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertPlaying("Beta News", 13);
        // Replaying Beta adds no second History entry.
        assertEquals(3, History.getAll().size());
        player.findViewById(R.id.btnPlaylist).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.playlist_view).getVisibility());
    }

    @Test
    public void controllerButtonsDriveThePlayer() {
        player.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(TvPlayerView.PlayerState.PAUSED, playerView.getPlayerState());
        assertEquals(R.drawable.ic_play, iconOf(R.id.btnPlayPause));
        player.findViewById(R.id.btnPlayPause).performClick();
        assertEquals(TvPlayerView.PlayerState.PLAYING, playerView.getPlayerState());
        player.findViewById(R.id.btnStop).performClick();
        assertEquals(TvPlayerView.PlayerState.STOPPING, playerView.getPlayerState());

        assertEquals(R.drawable.ic_star_outline, iconOf(R.id.btnFav));
        // The first tap stores the playing channel as a favorite, the second removes it, and the
        // star icon follows each change.
        player.findViewById(R.id.btnFav).performClick();
        assertEquals("Beta News", Favorite.getAll().get(0).getChannelName());
        assertEquals(R.drawable.ic_star, iconOf(R.id.btnFav));
        player.findViewById(R.id.btnFav).performClick();
        assertEquals(0, Favorite.getAll().size());
        assertEquals(R.drawable.ic_star_outline, iconOf(R.id.btnFav));

        TextView aspect = player.findViewById(R.id.aspectRatio);
        aspect.performClick();
        assertEquals("4:3", aspect.getText().toString());
        // The first tap gives 4:3, so a view 1920 wide is 1440 tall.
        assertEquals(playerView.getLayoutParams().width * 3 / 4, playerView.getLayoutParams().height);
        aspect.performClick();
        assertEquals("Original", aspect.getText().toString());
        aspect.performClick();
        assertEquals("16:9", aspect.getText().toString());
        // The third tap completes the cycle back to 16:9, so 1920 wide gives 1080 tall.
        assertEquals(playerView.getLayoutParams().width * 9 / 16, playerView.getLayoutParams().height);

        ((SeekBar) player.findViewById(R.id.seekBar)).setProgress(3);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Seek bar progress maps one to one onto the music stream volume.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void dpadChangesChannelWhileTheControllerIsHiddenAndLeavingReleases() {
        View controls = ((TvView) player.findViewById(R.id.preview)).getTvController();
        // The controller is visible at first, on its five-second timeout.
        assertEquals(View.VISIBLE, controls.getVisibility());
        // While the controller is visible, D-pad down leaves the channel unchanged.
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertPlaying("Beta News", 13);
        // Idling past five seconds lets the controller's hide timer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, controls.getVisibility());
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertPlaying("Zeta Sport", 11);
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertPlaying("Beta News", 13);
        // Center brings the controller back.
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Leaving the activity releases libVLC, so its field becomes null, and the player ends up
        // in STOPPING.
        controller.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(playerView, "libVLC"));
        assertEquals(TvPlayerView.PlayerState.STOPPING, playerView.getPlayerState());
    }
}
