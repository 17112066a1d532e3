/*
 * Checks SearchActivity, which signs in by itself from the stored password. Typed text filters all
 * channels by name ignoring case, and a result opens the player with category 0. When the service
 * is unreachable, the screen closes with a toast.
 */
package topper865.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.activity.PlayerActivity;
import topper865.tvapp.activity.SearchActivity;

public class SearchTest extends AppTestBase {

    @Test
    public void typedTextListsMatchingChannels() throws Exception {
        // Only the password is stored; SearchActivity connects with it when it is created.
        new CoreUtils(RuntimeEnvironment.getApplication()).setPassword("pass");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> core().isConnected());
        EditText text = search.findViewById(R.id.etSearch);
        ViewGroup results = search.findViewById(R.id.recyclerView);
        text.setText("SPORT");
        // "SPORT" matches alpha Sport and Zeta Sport regardless of case, and they are listed
        // alphabetically.
        assertEquals(2, results.getChildCount());
        assertEquals("1. alpha Sport", MainScreenTest.rowText(results, 0));
        assertEquals("2. Zeta Sport", MainScreenTest.rowText(results, 1));
        results.getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("category", -1));
        // Row 1 is Zeta Sport, id 11, and a search result passes category 0.
        assertEquals(11L, intent.getLongExtra("channel", -1));
        text.setText("");
        // Empty text lists nothing rather than every channel.
        assertEquals(0, results.getChildCount());
    }

    @Test
    public void unreachableServiceClosesTheScreen() throws Exception {
        // Stopping the server first makes the connection attempt fail.
        server.stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(search::isFinishing);
        assertTrue(ShadowToast.showedToast("Please Check your internet connection"));
    }
}
