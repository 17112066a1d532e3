package topper865.coreiptv.services;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the JSON text passed in with the intent on each call; nothing here reads it afterwards.
 */
public class UpdaterService extends IntentService {
    private JSONObject updatedJson = null;

    public UpdaterService() {
        super("UpdaterService");
    }

    public UpdaterService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String json = intent.getStringExtra("updatedJson");
        try {
            updatedJson = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
