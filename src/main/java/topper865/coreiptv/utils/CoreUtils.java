/*
 * Wraps the app's private SharedPreferences file and the connectivity service. The sign-in screens
 * write the typed credentials here and read them back to connect.
 */
package topper865.coreiptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the stored sign-in; the username and password are null until set.
 */
public class CoreUtils {
    private static final String PREFS = "CoreIpTv";
    private Context context;
    private SharedPreferences preferences;

    public CoreUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, this reports offline.
        return info != null && info.isConnected();
    }

    public String getUsername() {
        return preferences.getString("username", null);
    }

    public void setUsername(String username) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // getter called right after sees the new value.
        preferences.edit().putString("username", username).apply();
    }

    public String getPassword() {
        return preferences.getString("password", null);
    }

    public void setPassword(String password) {
        preferences.edit().putString("password", password).apply();
    }
}
