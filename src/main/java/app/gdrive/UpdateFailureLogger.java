/*
 * Failure listener for rewriting existing contents; it logs the exception message as an error
 * under the GdriveStore tag.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class UpdateFailureLogger implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
        Log.e("GdriveStore", "Unable to update contents/" + e.getMessage());
    }
}
