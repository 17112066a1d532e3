/*
 * Covers the splash and login screens and CoreIpTv's connect against the test server. Stored
 * credentials route to MainActivity or LoginActivity, expired and blocked accounts raise dialogs,
 * and a dead server closes the splash with a toast. The catalog comes back sorted, with a stream
 * link for each channel. The last test pins down that connect reuses a live connection until
 * logout.
 */
package topper865.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import topper865.coreiptv.model.Channel;
import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.activity.LoginActivity;
import topper865.tvapp.activity.MainActivity;
import topper865.tvapp.activity.SplashActivity;

public class SignInTest extends AppTestBase {

    /**
     * Stores the credentials before building the splash, because the splash reads them when it is
     * created.
     */
    private SplashActivity splashWith(String password) {
        CoreUtils utils = new CoreUtils(RuntimeEnvironment.getApplication());
        utils.setUsername("user");
        utils.setPassword(password);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void splashSignsInWithStoredCredentials() throws Exception {
        SplashActivity splash = splashWith("pass");
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSendsRefusedPasswordToLogin() throws Exception {
        SplashActivity splash = splashWith("wrong");
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The refusal toast is shown and the splash hands over to login.
        assertTrue(ShadowToast.showedToast("Invalid password"));
    }

    @Test
    public void splashWithNothingStoredGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing stored, the splash goes to login at once, without waiting on the network.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsExpiryAndBlockedDialogs() throws Exception {
        // Expiry is given in seconds since the epoch, one minute in the past.
        server.addAccount("old", "expired", true, System.currentTimeMillis() / 1000 - 60);
        SplashActivity splash = splashWith("expired");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("expired"));
        // The neutral button starts a VIEW intent for the subscription page.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent renew = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, renew.getAction());
        assertEquals("http://www.shop.example/subscription.html", renew.getDataString());
        // The positive button sends the user to login to enter another code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Clears the recorded dialog so that the wait below sees only the blocked one.
        ShadowAlertDialog.reset();
        // An account that exists but is disabled.
        server.addAccount("off", "blocked", false, null);
        splashWith("blocked");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("blocked"));
    }

    @Test
    public void splashClosesOnServerError() throws Exception {
        // No server answers, so Volley reports an error instead of a sign-in result.
        server.stop();
        SplashActivity splash = splashWith("pass");
        waitFor(splash::isFinishing);
        assertEquals("Server Error. Please try again", ShadowToast.getTextOfLatestToast());
        // The splash finishes without opening any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginStoresCredentialsAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("user");
        ((EditText) login.findViewById(R.id.etPassword)).setText("pass");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        CoreUtils utils = new CoreUtils(login);
        assertEquals("user", utils.getUsername());
        // The typed values are what LoginActivity saved to preferences.
        assertEquals("pass", utils.getPassword());
    }

    @Test
    public void catalogIsParsedSortedAndLinked() throws Exception {
        // Before any connection, a blank channel gets no link and the channel list is empty.
        assertNull(core().generateLink(new Channel()));
        assertTrue(core().getAllChannels().isEmpty());
        connect();
        assertEquals(2, core().getCatalog().size());
        List<Channel> sports = core().getCatalog().get(0).getChannels();
        // Sports is sorted ignoring case: alpha, Beta, Zeta.
        assertEquals("alpha Sport", sports.get(0).getChannelName());
        assertEquals("Zeta Sport", sports.get(2).getChannelName());
        List<Channel> all = core().getAllChannels();
        assertEquals(4, all.size());
        // getAllChannels sorts across categories: alpha, Beta, Matrix, Zeta.
        assertEquals("Matrix", all.get(2).getChannelName());
        String base = "http://127.0.0.1:" + core().getServerInfo().getPort();
        assertEquals(base + "/live/user/pass/12.ts", core().generateLink(sports.get(0)));
        // Live channels link under /live/ and others under /movie/, followed by the stored user
        // and password, the channel id and .ts.
        assertEquals(base + "/movie/user/pass/21.ts", core().generateLink(all.get(2)));
    }

    @Test
    public void connectAnswersAtOnceUntilLogout() throws Exception {
        connect();
        boolean[] answered = new boolean[2];
        core().setOnSuccessListener((userInfo, catalog) -> answered[0] = true);
        core().setOnFailureListener(() -> answered[1] = true);
        // Already connected, so the wrong password is not checked and success is reported straight
        // away.
        core().connect("wrong");
        assertTrue(answered[0]);
        core().logout();
        // After logout, the same wrong password reaches the server and is refused, with the answer
        // delivered on the main looper.
        core().connect("wrong");
        waitFor(() -> answered[1]);
    }
}
