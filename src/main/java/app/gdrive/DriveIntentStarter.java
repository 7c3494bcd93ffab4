/*
 * Opens the Drive file picker once its IntentSender is ready. It uses request code 45, which
 * GdriveFileOpener.onActivityResult handles.
 */
package app.gdrive;

import android.content.IntentSender;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class DriveIntentStarter implements Continuation {
    public final GdriveFileOpener opener;

    public DriveIntentStarter(GdriveFileOpener opener) {
        this.opener = opener;
    }

    @Override
    public Object then(final Task task) throws IntentSender.SendIntentException {
        // If the previous task failed, getResult throws and the picker is not started.
        IntentSender intentSender = ((IntentSender) task.getResult());
        opener.activity.startIntentSenderForResult(intentSender, 45, null, 0, 0, 0);
        return null;
    }
}
