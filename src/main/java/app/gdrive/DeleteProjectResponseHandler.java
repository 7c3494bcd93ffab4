package app.gdrive;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.billing.ActionTarget;
import app.project.picker.ProjectListPresenter;
import no.landalix.rootsmap.Project;

/**
 * Handles the server reply to /updateProjectListGdrive sent by DriveLoadTask. Both callbacks
 * dismiss the task's dialog.
 */
public class DeleteProjectResponseHandler extends AsyncHttpResponseHandler
{
    public final DriveLoadTask operation;

    public DeleteProjectResponseHandler(final DriveLoadTask owner) {
        operation = owner;
    }

    /**
     * Only code "ok" removes the tree from the presenter's Drive projects, refreshes the view and stores
     * the new expiry. A null or other code clears the token expiry instead.
     */
    @Override
    public void onSuccess(final int arg0, final Header[] arg1,
                          final byte[] arg2) {
        operation.dialog.dismiss();
        // The body is decoded with the platform default charset before parsing.
        String sucessString = new String(arg2);
        Gson gson = new Gson();
        ServerResponse response = gson.fromJson(sucessString,
                ServerResponse.class);
        String success = operation.project.treeName + " delete " + response.message;
        success += " code " + response.code;
        if (response.code != null && response.code.equals("ok")) {
            Project project = operation.project;
            ProjectListPresenter presenter =
                    (ProjectListPresenter) ((ActionTarget) operation.callback).cache;
            presenter.extraProjects.remove(project.treeName);
            ((ActionTarget) presenter.host).view.refreshProjectList();
            ((GdriveSync) operation.session).updateExpiry(response.expiryTime);
        } else {
            String error = "deleteRemoteGdriveProject/" + response.message;
            ((GdriveSync) operation.session).updateExpiry( (Long) null);
        }
    }

    /**
     * On a transport failure the handler logs, dismisses the dialog and clears the token expiry,
     * and the project list stays unchanged.
     */
    @Override
    public void onFailure(final int arg0, final Header[] arg1,
                          final byte[] arg2, final Throwable arg3) {
        Log.w("GdriveRest", "onFailure/" + arg3.getMessage());
        operation.dialog.dismiss();
        ((GdriveSync) operation.session).updateExpiry((Long) null);
    }
}
