/*
 * Drives MainActivity against the two-category catalog from AppTestBase: the category list, the
 * channel rows each entry shows, and the intents that a row click or the search button starts.
 * Each test connects first, because the activity reads the catalog only when it is created.
 */
package topper865.tvapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;
import topper865.tvapp.activity.MainActivity;
import topper865.tvapp.activity.PlayerActivity;
import topper865.tvapp.activity.SearchActivity;

public class MainScreenTest extends AppTestBase {

    /**
     * Reads the name label of a visible row; rows carry a 1-based number, as in "1. alpha Sport".
     * SearchTest uses this too.
     */
    static String rowText(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtChannelName)).getText().toString();
    }

    @Test
    public void categoriesListTheirChannelsAndOpenThePlayer() throws Exception {
        connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.categoryList);
        // Two catalog categories plus Favorites and History.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Movies", categories.getAdapter().getItem(1));
        assertEquals("Favorites", categories.getAdapter().getItem(2));
        assertEquals("History", categories.getAdapter().getItem(3));

        ViewGroup channels = main.findViewById(R.id.recyclerView);
        categories.performItemClick(null, 0, 0);
        // Rows are sorted ignoring case, alpha (12), Beta (13), Zeta (11), so row 1 is Beta News
        // with id 13.
        assertEquals(3, channels.getChildCount());
        assertEquals("1. alpha Sport", rowText(channels, 0));
        assertEquals("3. Zeta Sport", rowText(channels, 2));
        channels.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // 1 is the Sports id, not its list position 0.
        assertEquals(1, intent.getIntExtra("category", -1));
        assertEquals(13L, intent.getLongExtra("channel", -1));

        main.findViewById(R.id.btnSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesAndHistoryListStoredChannels() throws Exception {
        connect();
        // getAllChannels sorts across categories as alpha, Beta, Matrix, Zeta, so index 2 makes
        // Matrix a favorite and indices 0 and 3 put alpha and Zeta in History.
        Favorite.createFromChannel(core().getAllChannels().get(2)).save();
        History.createFromChannel(core().getAllChannels().get(0)).save();
        History.createFromChannel(core().getAllChannels().get(3)).save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.categoryList);
        ViewGroup channels = main.findViewById(R.id.recyclerView);
        categories.performItemClick(null, 2, 2);
        assertEquals(1, channels.getChildCount());
        assertEquals("1. Matrix", rowText(channels, 0));
        categories.performItemClick(null, 3, 3);
        // History lists the later-saved Zeta above alpha.
        assertEquals("1. Zeta Sport", rowText(channels, 0));
        assertEquals("2. alpha Sport", rowText(channels, 1));
        channels.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // This is 0 even though alpha Sport belongs to Sports, because History is not a catalog
        // category.
        assertEquals(0, intent.getIntExtra("category", -1));
        assertEquals(12L, intent.getLongExtra("channel", -1));
    }
}
