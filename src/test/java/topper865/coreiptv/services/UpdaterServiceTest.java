/*
 * Checks that UpdaterService, once created under Robolectric, parses the "updatedJson" string
 * extra into its private updatedJson field. The field is read by reflection and compared as text.
 */
package topper865.coreiptv.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdaterServiceTest {

    @Test
    public void startedServiceStoresTheJsonItIsSent() {
        UpdaterService service = Robolectric.buildService(UpdaterService.class).create().get();
        // onHandleIntent is called directly on the test thread, so no background worker is
        // involved.
        service.onHandleIntent(new Intent().putExtra("updatedJson", "{\"updated\":true}"));
        JSONObject stored = ReflectionHelpers.getField(service, "updatedJson");
        assertEquals("{\"updated\":true}", stored.toString());
    }
}
