package app.gdrive;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.billing.ActionTarget;
import app.project.picker.ProjectListPresenter;
import no.landalix.rootsmap.Project;

/**
 * Handles the server reply to /updateProjectListGdrive sent by DriveDeleteTask. Both callbacks
 * dismiss the task's dialog.
 */
public class DeleteProjectResponseHandler extends AsyncHttpResponseHandler
{
    public final DriveDeleteTask deleteTask;

    public DeleteProjectResponseHandler(final DriveDeleteTask deleteTask) {
        this.deleteTask = deleteTask;
    }

    /**
     * Only code "ok" removes the tree from the presenter's Drive projects, refreshes the view and stores
     * the new expiry. A null or other code clears the token expiry instead.
     */
    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final byte[] responseBody) {
        deleteTask.dialog.dismiss();
        // The body is decoded with the platform default charset before parsing.
        String body = new String(responseBody);
        Gson gson = new Gson();
        ServerResponse response = gson.fromJson(body,
                ServerResponse.class);
        if (response.code != null && response.code.equals("ok")) {
            Project project = deleteTask.project;
            ProjectListPresenter presenter =
                    (ProjectListPresenter) ((ActionTarget) deleteTask.callback).projectList;
            presenter.extraProjects.remove(project.treeName);
            ((ActionTarget) presenter.host).view.refreshProjectList();
            ((GdriveSync) deleteTask.session).updateExpiry(response.expiryTime);
        } else {
            ((GdriveSync) deleteTask.session).updateExpiry((Long) null);
        }
    }

    /**
     * On a transport failure the handler logs, dismisses the dialog and clears the token expiry,
     * and the project list stays unchanged.
     */
    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final byte[] responseBody, final Throwable error) {
        Log.w("GdriveRest", "onFailure/" + error.getMessage());
        deleteTask.dialog.dismiss();
        ((GdriveSync) deleteTask.session).updateExpiry((Long) null);
    }
}
