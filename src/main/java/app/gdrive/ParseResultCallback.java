/*
 * Completion listener for opening a project file's Drive contents. On success it hands the load
 * listener a buffered input stream over those contents, the contents themselves and the project;
 * on failure it reports an EXCEPTION loading result carrying the exception message.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedInputStream;

import app.gedcom.loader.GedcomLoadListener;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

public class ParseResultCallback implements OnCompleteListener<DriveContents> {
    public final GedcomLoadListener listener;
    public final Project project;

    public ParseResultCallback(GedcomLoadListener listener, Project project) {
        this.listener = listener;
        this.project = project;
    }

    @Override
    public void onComplete(Task<DriveContents> result) {
        if (result.isSuccessful()) {
            DriveContentsImpl contents = (DriveContentsImpl) result.getResult();
            // The stream is passed on unread; reading it and any later handling of the contents
            // are left to the listener.
            BufferedInputStream fileInput = new BufferedInputStream(contents.getInputStream());
            listener.onStreamReady(fileInput, contents, project);
        } else {
            Exception e = result.getException();
            listener.onLoadResult(
                    new LoadingResult(LoadingResult.Code.EXCEPTION, e.getMessage()), project);
        }
    }
}
