/*
 * Holds everything one GEDCOM upload needs. When GdriveSync calls onResult, it sends the tree file
 * to /parseAllariaToGdrive with the user id and tree name. GedcomParseResponseHandler then reports
 * through callback, saves contents to Drive and dismisses dialog.
 */
package app.gdrive;

import android.app.ProgressDialog;

import com.google.android.gms.drive.DriveContents;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;

import app.billing.ApiClient;
import no.landalix.rootsmap.Project;

public class GedcomUploader implements GdriveSync.Callback {
    public final ProgressDialog dialog;
    public final Project project;
    public final BufferedInputStream stream;
    public final ProjectRepository session;
    public final DriveContents contents;
    /**
     * Must be a GedstoreUploadLoader, because the response handler casts it to that type on every
     * path.
     */
    public final UploadCallback callback;

    public GedcomUploader(final ProgressDialog dialog, final Project project,
                   final BufferedInputStream stream, final ProjectRepository session,
                   final DriveContents contents, final UploadCallback callback) {
        this.dialog = dialog;
        this.project = project;
        this.stream = stream;
        this.session = session;
        this.contents = contents;
        this.callback = callback;
    }

    @Override
    public void onResult(final boolean success) {
        RequestParams params = new RequestParams();
        params.put("myFile", stream);
        params.put("authCode", ((GdriveSync) session).userId);
        params.put("fileName", project.treeName);
        // Carries the success flag that GdriveSync passes in, sent as "true" or "false".
        params.put("fresh", String.valueOf(success));
        ApiClient.sendGetRequest("/parseAllariaToGdrive",
                params, new GedcomParseResponseHandler(this));
    }

    /**
     * Has no members; the uploader's behaviour depends on the concrete class behind it.
     */
    public interface UploadCallback {
    }
}
