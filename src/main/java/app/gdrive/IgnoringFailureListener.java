/*
 * Failure listener that drops the exception without logging or any other action.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnFailureListener;

public class IgnoringFailureListener implements OnFailureListener {
    @Override
    public void onFailure(Exception e) {
    }
}
