package app.gdrive;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.tasks.Task;

/**
 * Lets the user pick a Drive file whose title matches the .ged rule in queryGedFiles, then records
 * the chosen file as a project. session must be a GdriveSync.
 */
public class GdriveFileOpener {
    public final OpenerHost host;
    public final Activity activity;
    public final ProjectRepository session;

    public GdriveFileOpener(final OpenerHost host, final Activity activity,
                            final ProjectRepository session) {
        this.host = host;
        this.activity = activity;
        this.session = session;
    }

    /**
     * Only request code 45 is handled, and every other code is ignored. On RESULT_OK, data is
     * expected to carry a DriveId under "response_drive_id".
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // request code used by DriveIntentStarter
            case 45:
                if (resultCode == Activity.RESULT_OK) {
                    DriveId driveId = data.getParcelableExtra(
                            "response_drive_id");
                    Task<d.c.a.a.d.k> getMetadataTask =
                            ((GdriveSync) session).resourceClient
                                    .a(driveId.b());
                    // Both the success and failure listeners are bound to activity. The success
                    // listener adds the project, and the failure listener only logs.
                    getMetadataTask.addOnSuccessListener(activity,
                            new MetadataSuccessListener(this, driveId));
                    getMetadataTask.addOnFailureListener(activity,
                            new MetadataFailureListener(this));
                } else {
                    Log.w("GdriveUser", "unable to open file");
                }
        }
    }

    /**
     * Example: "tree.ged" and "TREE.GED" are offered, while "tree.ged.zip" is excluded by the
     * negated dotted pair.
     */
    public void queryGedFiles() {
        // titles containing ".ged" or ".GED" but neither ".ged." nor ".GED."
        d.c.a.a.d.b.a_2 lowerGed = a.b.i.a.C.a(d.c.a.a.d.b.c_2.a, ".ged");
        d.c.a.a.d.b.a_2[] upperGed = {a.b.i.a.C.a(d.c.a.a.d.b.c_2.a, ".GED")};
        a.b.i.a.C.a((Object) lowerGed, (Object) "Filter may not be null.");
        a.b.i.a.C.a((Object) upperGed, (Object) "Additional filters may not be null.");
        d.c.a.a.d.b.a.r or = new d.c.a.a.d.b.a.r(d.c.a.a.d.b.a.x.c, lowerGed, upperGed);
        d.c.a.a.d.b.a_2[] notContainingGedDot = new d.c.a.a.d.b.a_2[1];
        d.c.a.a.d.b.a_2 lowerGedDot = a.b.i.a.C.a(d.c.a.a.d.b.c_2.a, ".ged.");
        d.c.a.a.d.b.a_2[] upperGedDot = {a.b.i.a.C.a(d.c.a.a.d.b.c_2.a, ".GED.")};
        a.b.i.a.C.a((Object) lowerGedDot, (Object) "Filter may not be null.");
        a.b.i.a.C.a((Object) upperGedDot, (Object) "Additional filters may not be null.");
        d.c.a.a.d.b.a.r orDot = new d.c.a.a.d.b.a.r(d.c.a.a.d.b.a.x.c, lowerGedDot, upperGedDot);
        a.b.i.a.C.a((Object) orDot, (Object) "Filter may not be null");
        notContainingGedDot[0] = new d.c.a.a.d.b.a.v(new FilterHolder(orDot));
        a.b.i.a.C.a((Object) or, (Object) "Filter may not be null.");
        a.b.i.a.C.a((Object) notContainingGedDot, (Object) "Additional filters may not be null.");
        d.c.a.a.d.b.a_2 orWithoutDot = new d.c.a.a.d.b.a.r(d.c.a.a.d.b.a.x.b, or, notContainingGedDot);
        a.b.i.a.C.a(true, (Object) "filter may not be null");
        a.b.i.a.C.a(!orWithoutDot.a(new d.c.a.a.d.b.a.k()).booleanValue(),
                (Object) "FullTextSearchFilter cannot be used as a selection filter");
        // mimeTypes must stay empty while a selection filter is set, or the check below throws
        // IllegalStateException.
        String[] mimeTypes = new String[0];
        if (mimeTypes.length > 0) {
            throw new IllegalStateException("Cannot use a selection filter and set mimetypes simultaneously");
        }
        final d.c.a.a.d.n openFileRequest = new d.c.a.a.d.n(null, mimeTypes, orWithoutDot, null, null);

        // The resulting IntentSender is launched by DriveIntentStarter with request code 45.
        Task openFileTask =
                ((GdriveSync) session).driveClient.a(openFileRequest);
        openFileTask.continueWith(new DriveIntentStarter(this));
    }

    public interface OpenerHost {
    }
}
