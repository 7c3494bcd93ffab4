/*
 * Success listener for Void tasks that does nothing; the session argument is ignored.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class NoOpSuccessListener implements OnSuccessListener<Void> {
    public NoOpSuccessListener(GdriveSync unused) {
    }

    @Override
    public void onSuccess(Void result) {
    }
}
