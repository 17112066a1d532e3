package topper865.tvapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import iptvapi.ApiServer;
import topper865.coreiptv.CoreIpTv;

/**
 * Runs each test against a fresh API stand-in holding the account "user"/"pass" and two categories;
 * CoreIpTv, a singleton that outlives a test, starts each test anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        // Each server has its own URL, so the property is set again for every test.
        System.setProperty("coreiptv.api_url", server.getApiUrl());
        // The name "me" must match CoreIpTv's static field.
        ReflectionHelpers.setStaticField(CoreIpTv.class, "me", null);
        server.addAccount("user", "pass", true, null);
        server.addCategory(1, "Sports", "live");
        // Added out of order and with a lowercase name, so tests can check that sorting ignores
        // case: alpha, Beta, Zeta.
        server.addChannel(1, 11, "Zeta Sport", true);
        server.addChannel(1, 12, "alpha Sport", true);
        server.addChannel(1, 13, "Beta News", true);
        server.addCategory(2, "Movies", "movie");
        server.addChannel(2, 21, "Matrix", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected CoreIpTv core() {
        return CoreIpTv.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper, where Volley delivers the service's answer, until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds and fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets Volley's network threads progress between idles.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected void connect() throws InterruptedException {
        core().connect("pass");
        waitFor(() -> core().isConnected());
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        // Peeking waits without taking the intent; getNextStartedActivity then removes it, so the
        // next call sees a later start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
