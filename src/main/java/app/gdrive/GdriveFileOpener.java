/*
 * Lets the user pick a GEDCOM file from Drive and registers it as a project. queryGedFiles builds
 * a title filter, asks the Drive client for the picker's IntentSender, and DriveIntentStarter
 * launches it with request code 45. The host activity must forward its result for that code to
 * onActivityResult. That method reads the chosen DriveId, fetches its metadata and passes success
 * to MetadataSuccessListener and failure to MetadataFailureListener. session must be a GdriveSync
 * with driveClient and resourceClient set.
 */
package app.gdrive;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.FullTextSearchVisitor;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.NotFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.tasks.Task;

public class GdriveFileOpener {
    /**
     * Must be an ActionTarget whose fileHelper is a FileHelperImpl, because
     * MetadataSuccessListener casts it that way.
     */
    public final OpenerHost host;
    public final Activity activity;
    public final ProjectRepository session;

    public GdriveFileOpener(final OpenerHost host, final Activity activity,
                            final ProjectRepository session) {
        this.host = host;
        this.activity = activity;
        this.session = session;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // request code used by DriveIntentStarter
            case 45:
                // Any other result, such as the user backing out of the picker, only logs a
                // warning.
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen file's id under this extra key.
                    DriveId driveId = data.getParcelableExtra(
                            "response_drive_id");
                    Task<Metadata> getMetadataTask =
                            ((GdriveSync) session).resourceClient
                                    .getMetadata(driveId.asDriveFile());
                    // Both listeners are activity-scoped, so they are dropped if the activity
                    // stops before the metadata arrives.
                    getMetadataTask.addOnSuccessListener(activity,
                            new MetadataSuccessListener(this, driveId));
                    getMetadataTask.addOnFailureListener(activity,
                            new MetadataFailureListener(this));
                } else {
                    Log.w("GdriveUser", "unable to open file");
                }
        }
    }

    public void queryGedFiles() {
        // titles containing ".ged" or ".GED" but neither ".ged." nor ".GED."
        Filter lowerGed = a.b.i.a.C.contains(SearchableField.TITLE, ".ged");
        Filter[] upperGed = {a.b.i.a.C.contains(SearchableField.TITLE, ".GED")};
        a.b.i.a.C.checkNotNull(lowerGed, "Filter may not be null.");
        a.b.i.a.C.checkNotNull(upperGed, "Additional filters may not be null.");
        LogicalFilter or = new LogicalFilter(Operator.OR, lowerGed, upperGed);
        Filter[] notContainingGedDot = new Filter[1];
        Filter lowerGedDot = a.b.i.a.C.contains(SearchableField.TITLE, ".ged.");
        Filter[] upperGedDot = {a.b.i.a.C.contains(SearchableField.TITLE, ".GED.")};
        a.b.i.a.C.checkNotNull(lowerGedDot, "Filter may not be null.");
        a.b.i.a.C.checkNotNull(upperGedDot, "Additional filters may not be null.");
        LogicalFilter orDot = new LogicalFilter(Operator.OR, lowerGedDot, upperGedDot);
        a.b.i.a.C.checkNotNull(orDot, "Filter may not be null");
        // NotFilter takes its operand wrapped in a FilterHolder; it goes into an array because the
        // LogicalFilter constructor used below takes its additional filters as an array.
        notContainingGedDot[0] = new NotFilter(new FilterHolder(orDot));
        a.b.i.a.C.checkNotNull(or, "Filter may not be null.");
        a.b.i.a.C.checkNotNull(notContainingGedDot, "Additional filters may not be null.");
        // The finished filter has the shape AND(OR(".ged", ".GED"), NOT(OR(".ged.", ".GED."))),
        // built bottom-up so each part can be wrapped before combining.
        Filter orWithoutDot = new LogicalFilter(Operator.AND, or, notContainingGedDot);
        a.b.i.a.C.checkArgument(true, "filter may not be null");
        a.b.i.a.C.checkArgument(!orWithoutDot.accept(new FullTextSearchVisitor()).booleanValue(),
                "FullTextSearchFilter cannot be used as a selection filter");
        String[] mimeTypes = new String[0];
        if (mimeTypes.length > 0) {
            throw new IllegalStateException("Cannot use a selection filter and set mimetypes simultaneously");
        }
        // The filter is passed as the picker's selection filter, with an empty mime type list and
        // the remaining options left null.
        final OpenFileActivityOptions openFileRequest = new OpenFileActivityOptions(null, mimeTypes, orWithoutDot, null, null);

        Task openFileTask =
                ((GdriveSync) session).driveClient.newOpenFileActivityIntentSender(openFileRequest);
        // continueWith hands the IntentSender task to DriveIntentStarter, which starts the picker
        // from this opener's activity.
        openFileTask.continueWith(new DriveIntentStarter(this));
    }

    /**
     * Has no members; code here reaches the host only by casting it to ActionTarget.
     */
    public interface OpenerHost {
    }
}
