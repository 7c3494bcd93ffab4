// Stand-in for the directory chooser's DirectoryChooserActivity: the picker UI is not rebuilt, so it just finishes; tests hand in its result.
package net.rdrei.android.dirchooser;

import android.app.Activity;
import android.os.Bundle;

public class DirectoryChooserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This finishes at once without setting a result, so the caller gets RESULT_CANCELED. The
        // library's activity shows a picker first.
        finish();
    }
}
