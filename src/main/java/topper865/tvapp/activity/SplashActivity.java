/*
 * Decides where the app starts. It registers itself on the shared CoreIpTv instance for all five
 * connection outcomes. If credentials are stored, it connects with the saved password behind a
 * non-cancelable spinner; otherwise it goes straight to LoginActivity. Success opens MainActivity
 * and a failure sends the user to log in. Expiry and blocking each show a dialog whose first
 * listener opens login and whose second just closes, while a server error shows a toast and
 * closes. Every path ends this activity with finish(), so back never returns to the splash.
 */
package topper865.tvapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.UserInfo;
import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.R;

public class SplashActivity extends AppCompatActivity implements CoreIpTv.OnSuccessListener, CoreIpTv.OnErrorListener, CoreIpTv.OnExpiredListener, CoreIpTv.OnBlockedListener, CoreIpTv.OnFailureListener {
    private CoreIpTv coreIpTv;
    private CoreUtils utils;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Only a warning; the connection attempt below still runs, and its error callback handles
        // a failed request.
        if(!new CoreUtils(this).isNetworkAvailable()){
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
        coreIpTv = CoreIpTv.getInstance(this);
        // All listeners are registered before connect() below, so whichever outcome the connection
        // reports finds this activity listening.
        coreIpTv.setActivity(this);
        coreIpTv.setOnSuccessListener(this);
        coreIpTv.setOnErrorListener(this);
        coreIpTv.setOnExpiredListener(this);
        coreIpTv.setOnBlockedListener(this);
        coreIpTv.setOnFailureListener(this);
        utils = new CoreUtils(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting to Server");
        // Both a username and a password must be stored, though only the password is passed to
        // connect.
        if(utils.getUsername() != null && utils.getPassword() !=null){
            coreIpTv.connect(utils.getPassword());
            progressDialog.show();
            Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }else{
            Toast.makeText(this,"Please login to continue",Toast.LENGTH_SHORT).show();
            // Login replaces the splash, and finish() removes the splash from the back stack.
            Intent failIntent = new Intent(SplashActivity.this,LoginActivity.class);
            startActivity(failIntent);
            finish();
        }
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        progressDialog.dismiss();
        // A successful connection leads to the main screen; the splash is finished so back from
        // MainActivity does not land here.
        Intent successIntent = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(successIntent);
        finish();
    }

    @Override
    public void onFailure() {
        progressDialog.dismiss();
        Toast.makeText(this,"Please login to continue",Toast.LENGTH_SHORT).show();
        Intent failIntent = new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(failIntent);
        finish();
    }

    @Override
    public void onExpired() {
        progressDialog.dismiss();
        // The first listener passed opens LoginActivity and the second only finishes, so either
        // choice ends this activity.
        coreIpTv.showExpiryDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onBlocked() {
        progressDialog.dismiss();
        // Same two-way choice as for expiry, offered through the info dialog instead.
        coreIpTv.showInfoDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onError(VolleyError e) {
        // A server error ends the splash without routing to any other screen.
        Toast.makeText(this,"Server Error. Please try again",Toast.LENGTH_SHORT).show();
        finish();
        progressDialog.dismiss();
    }
}
