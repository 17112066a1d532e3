// Stand-in for appcompat-v7's AppCompatActivity (the AAR needs android.arch.lifecycle 1.1.1, which is
// not served): a plain android.app.Activity, since the project calls only Activity's own members.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
