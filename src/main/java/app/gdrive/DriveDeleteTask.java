/*
 * Asks the server to drop one tree from the user's Drive project list. The constructor builds a
 * loading dialog. GdriveSync calls onResult, which sends /updateProjectListGdrive with the user
 * id, the tree name and the success flag as "fresh". DeleteProjectResponseHandler then reads the
 * reply and dismisses the dialog. session must be a GdriveSync.
 */
package app.gdrive;

import android.app.Activity;
import android.app.ProgressDialog;

import com.loopj.android.http.RequestParams;

import app.billing.ApiClient;
import app.gedcom.loader.LoadingDialog;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;

public class DriveDeleteTask implements GdriveSync.Callback, LoadingDialog.CancelListener {

    public final Project project;
    public final ProjectRepository session;
    public final DeleteCallback callback;
    public final ProgressDialog dialog;

    public DriveDeleteTask(final Project project,
                         final ProjectRepository session,
                         final DeleteCallback callback,
                         final Activity activity) {
        this.project = project;
        this.session = session;
        this.callback = callback;
        dialog = new LoadingDialog(activity,
                activity.getString(R.string.lst_deleting_tree, project.treeName),
                this);
    }

    @Override
    public void onResult(final boolean success) {
        RequestParams params = new RequestParams();
        params.put("authCode", ((GdriveSync) session).userId);
        params.put("treeName", project.treeName);
        params.put("fresh", String.valueOf(success));
        ApiClient.sendGetRequest("/updateProjectListGdrive",
                params, new DeleteProjectResponseHandler(this));
    }

    /**
     * Has no members; the response handler casts the callback to ActionTarget to reach its
     * projectList.
     */
    public interface DeleteCallback {
    }

    @Override
    public void cancelLoad() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
