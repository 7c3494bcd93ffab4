// Stand-in for the support library's AppCompatActivity: the framework Activity (the app uses android.app fragments).
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
