package topper865.coreiptv.services;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stores the JSON passed in with the intent on each call; nothing here reads it afterwards.
 */
public class UpdaterService extends IntentService {
    private JSONObject updatedJson = null;

    public UpdaterService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        updatedJson = intent.getParcelableExtra("updatedJson");
    }
}
