/*
 * Each tap of the login button saves both fields through CoreUtils, points CoreIpTv at this
 * activity and its five listeners, then connects with the saved password. Only success leaves the
 * screen, for MainActivity. Expired and blocked accounts get CoreIpTv's dialogs, a server error
 * gets a toast, and a failure adds nothing here.
 */
package topper865.tvapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.UserInfo;
import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.R;

/**
 * Stores the typed username and password and signs in with them; a refused password stays here,
 * as CoreIpTv already shows the service's message.
 */
public class LoginActivity extends AppCompatActivity implements CoreIpTv.OnSuccessListener, CoreIpTv.OnErrorListener, CoreIpTv.OnExpiredListener, CoreIpTv.OnBlockedListener, CoreIpTv.OnFailureListener {
    private CoreIpTv coreIpTv;
    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        coreIpTv = CoreIpTv.getInstance(this);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registering on every tap makes this activity the one CoreIpTv reports to, even
                // if another screen has set its listeners since.
                CoreUtils utils = new CoreUtils(LoginActivity.this);
                utils.setUsername(etUsername.getText().toString());
                utils.setPassword(etPassword.getText().toString());
                coreIpTv.setActivity(LoginActivity.this);
                coreIpTv.setOnSuccessListener(LoginActivity.this);
                coreIpTv.setOnErrorListener(LoginActivity.this);
                coreIpTv.setOnExpiredListener(LoginActivity.this);
                coreIpTv.setOnBlockedListener(LoginActivity.this);
                coreIpTv.setOnFailureListener(LoginActivity.this);
                // A new sign-in asks the service again rather than reusing an earlier connection.
                coreIpTv.logout();
                // Reads the password back from preferences rather than from the field; apply has
                // already updated them, so this is the typed text.
                coreIpTv.connect(utils.getPassword());
            }
        });
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes login off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onExpired() {
        // "Enter Code" leaves the user here to type another one; "Exit" closes the app.
        coreIpTv.showExpiryDialog(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onBlocked() {
        coreIpTv.showInfoDialog(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onError(VolleyError e) {
        // Stays on this screen so the user can tap login again; in the tests, the splash screen
        // closes on the same error instead.
        Toast.makeText(this, "Server Error. Please try again", Toast.LENGTH_SHORT).show();
    }
}
