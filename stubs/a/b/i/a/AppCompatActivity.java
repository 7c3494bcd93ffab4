// Stand-in for the support library's AppCompatActivity: the framework Activity (the app uses android.app fragments).
package a.b.i.a;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
