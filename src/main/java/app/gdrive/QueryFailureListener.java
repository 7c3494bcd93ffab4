/*
 * Logs a failed task's exception message under the GdriveSession tag; String.valueOf turns a null
 * message into "null".
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class QueryFailureListener implements OnFailureListener {
    public QueryFailureListener(GdriveSync unused) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("GdriveSession", String.valueOf(e.getMessage()));
    }
}
