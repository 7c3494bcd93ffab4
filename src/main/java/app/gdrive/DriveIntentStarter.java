package app.gdrive;

import android.content.IntentSender;

public class DriveIntentStarter implements d.c.a.a.j.a_2 {
    public final GdriveFileOpener opener;

    public DriveIntentStarter(GdriveFileOpener opener) {
        this.opener = opener;
    }

    @Override
    public Object a(final d.c.a.a.j.f_2 task) throws IntentSender.SendIntentException {
        IntentSender intentSender = ((IntentSender) task.b());
        // Request code 45 must match the case handled in GdriveFileOpener.onActivityResult, or the
        // pick is never processed.
        opener.activity.startIntentSenderForResult(intentSender, 45, null, 0, 0, 0);
        return null;
    }
}
