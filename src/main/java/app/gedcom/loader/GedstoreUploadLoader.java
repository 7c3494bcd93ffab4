/*
 * Opens a GEDCOM file from Drive or from local storage and hands the stream to a GedcomUploader
 * instead of parsing it. startLoad shows the dialog and picks the source; the source reports back
 * through onStreamReady or onLoadResult, and the upload reports through reportResult. The
 * cancelled flag, set from the dialog, silences these callbacks and closes a stream that arrives
 * after cancelling.
 */
package app.gedcom.loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import app.gdrive.GdriveSync;
import app.gdrive.GedcomUploader;
import app.gdrive.DriveFileLoader;
import app.gdrive.ProjectRepository;
import app.billing.ActionTarget;
import app.project.picker.FileStorage;

import java.io.BufferedInputStream;
import java.io.IOException;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.loading.LoadingResult;

import remote.drive.DriveContents;

public class GedstoreUploadLoader implements LoadController, LoadingDialog.CancelListener, GedcomLoadListener, GedcomUploader.UploadCallback {

    public final Activity activity;
    public final ProjectRepository driveSession;
    public final LoadOwner owner;

    public final FileStorage storage;

    /**
     * Created by startLoad and passed on to the upload task.
     */
    public ProgressDialog progress;

    /**
     * Set only by cancelLoad and never cleared, so once set it stays set for this instance.
     */
    public boolean cancelled;

    public GedstoreUploadLoader(Activity activity, LoadOwner owner, ProjectRepository driveSession) {
        this.activity = activity;
        this.driveSession = driveSession;
        this.owner = owner;
        this.storage = FileStorage.getInstance();
    }

    /**
     * Asynchronously start reading specified GEDCOM file into input stream.
     * Report input stream to listener implementation through callback.
     * @param project Project to load
     */
    @Override
    public void startLoad(final Project project) {
        progress = new LoadingDialog(activity, activity.getString(R.string.lst_loading_file, project.treeName), this);
        // A drive id takes precedence, and no sign-in check is made before opening the Drive file.
        if (project.driveId != null) {
            DriveFileLoader.openDriveFile(activity, project, driveSession, this);
        } else {
            if (project.uriString != null || project.useAsset) {
                storage.loadProject(activity, project, this);
            } else {
                // With neither a uri nor an asset there is nothing to open, so failure is reported
                // at once unless already cancelled.
                LoadingResult result = new LoadingResult(LoadingResult.Code.EXCEPTION, "File not found");
                if (!cancelled) {
                    if (progress != null) progress.dismiss();
                    ((ActionTarget) owner).onProjectLoadingFailed(project, result);
                }
            }
        }
    }

    /**
     * Not used by this loader
     */
    @Override
    public void openProject(Project project) {
        // Only logs; nothing is opened and no callback follows.
        Log.e("LoadingGedcomToRemote", "program error");
    }

    /**
     * User cancelled loading in progress dialog
     */
    @Override
    public void cancelLoad() {
        // Does not reach the upload task; later callbacks see the flag and report nothing.
        if (progress != null) {
            progress.dismiss();
        }
        cancelled = true;
    }

    /**
     * Asynchronous file loading failed due to exception or file not found
     * @param result contains result code
     * @param project loading tree
     */
    @Override
    public void onLoadResult(LoadingResult result, Project project) {
        if (!cancelled) {
            if (progress != null) progress.dismiss();
            ((ActionTarget) owner).onProjectLoadingFailed(project, result);
        }
    }

    @Override
    public void onStreamReady(BufferedInputStream inputStream, DriveContents contents, Project project) {
        if (!cancelled) {
            progress.setMessage(activity.getString(R.string.lst_to_gedstore));
            // The upload reuses the same dialog, now showing the Gedstore message, and is passed
            // to ensureAuthorized, which requires driveSession to be a GdriveSync.
            GedcomUploader task = new GedcomUploader(progress, project, inputStream, driveSession, contents, this);
            ((GdriveSync) driveSession).ensureAuthorized(task);
        } else {
            // No consumer remains after a cancel, so the stream is closed here; a close failure is
            // ignored.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Callback from upload to Gedstore. Report results to listener
     * @param project loading tree
     * @param result load result
     */
    public void reportResult(Project project, LoadingResult result) {
        // Every upload outcome, whatever its code, is passed to onProjectLoadingFailed.
        if (!cancelled) {
            ((ActionTarget) owner).onProjectLoadingFailed(project, result);
        }
    }
}
