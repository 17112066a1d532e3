/*
 * Initialises ActiveAndroid with the application as soon as the app is created.
 */
package topper865.coreiptv;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;

public class CoreApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
