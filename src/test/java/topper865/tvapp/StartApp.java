/*
 * Runs the app under Robolectric against a loopback ApiServer and settles the screen flow. It
 * steps the main looper and builds each activity that the current screen starts, stopping once the
 * flow settles or 15 seconds pass. It then prints the last screen's visible texts, every toast,
 * and any open alert's message, and stops the server.
 */
package topper865.tvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import iptvapi.ApiServer;
import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.activity.SplashActivity;

/**
 * The README's start command: launches the app at its splash screen against the API stand-in (which
 * holds no account), optionally with -Dusername and -Dpassword stored as the login screen stores
 * them, follows the screens it opens and prints the one it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("coreiptv.api_url", server.getApiUrl());
        CoreUtils utils = new CoreUtils(RuntimeEnvironment.getApplication());
        if (System.getProperty("username") != null && System.getProperty("password") != null) {
            utils.setUsername(System.getProperty("username"));
            utils.setPassword(System.getProperty("password"));
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The limit is wall-clock time, and each pass sleeps 20 ms, so work off the main thread
        // can finish between looper runs.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The next screen is built from the started intent itself, so its extras carry
                // over; the previous screen is left as it was, not destroyed.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } else if (!(screen instanceof SplashActivity) || screen.isFinishing()
                    || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
                // Waiting goes on only while the screen is the splash, is not finishing and its
                // latest dialog is a ProgressDialog. A login screen, for example, ends the loop on
                // the first pass that starts nothing.
                break;
            }
            Thread.sleep(20);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        printTexts(screen.getWindow().getDecorView());
        // Every toast shown during the run is listed, in order; the text is read reflectively from
        // the shadow's text field.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is itself an AlertDialog, so it has to be excluded by name here.
        if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        server.stop();
    }

    /**
     * Visits views depth-first, and a view that is not VISIBLE hides its whole subtree. Buttons
     * and fields are TextViews too; an empty one prints its hint in brackets, and "[null]" when it
     * has no hint.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
