package app.gdrive;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.billing.ActionTarget;
import app.allaria.loader.GedstoreUploadLoader;
import no.landalix.rootsmap.model.loading.LoadingResult;

/**
 * Handles the reply to /parseAllariaToGdrive. On every path the result is reported first, then the
 * Drive file is saved, then the dialog is dismissed.
 */
public class AllariaParseResponseHandler extends AsyncHttpResponseHandler
{
    public final AllariaUploader operation;

    public AllariaParseResponseHandler(final AllariaUploader owner) {
        operation = owner;
    }

    @Override
    public void onSuccess(final int arg0, final Header[] arg1,
                          final byte[] arg2) {
        String sucessString = new String(arg2);
        Gson gson = new Gson();
        ServerResponse response = gson.fromJson(sucessString,
                ServerResponse.class);
        String success = operation.project.treeName + " parse " + response.message;
        success += " code " + response.code;
        // A null code falls into the error branch. That branch reports ABORTED with the server
        // message and clears the token expiry.
        if (response.code != null && response.code.equals("ok")) {
            GedstoreUploadLoader loader = (GedstoreUploadLoader) operation.callback;
            // A cancelled load skips onProjectLoaded but still calls driveClient.d() and stores
            // the new expiry.
            if (!loader.cancelled) {
                ((ActionTarget) loader.owner).onProjectLoadedRemote(response.project);
            }
            ((GdriveSync) operation.session).driveClient.d();
            ((GdriveSync) operation.session).updateExpiry(response.expiryTime);
        } else {
            String error = "parseAllariaRemote/" + response.message;
            ((GedstoreUploadLoader) operation.callback).reportResult(operation.project,
                    new LoadingResult(LoadingResult.Code.ABORTED,
                            response.message));
            ((GdriveSync) operation.session).updateExpiry((Long) null);
        }
        ((GdriveSync) operation.session).saveFile(operation.file);
        operation.dialog.dismiss();
    }

    /**
     * A transport failure reports EXCEPTION with the throwable's message. Unlike the error branch
     * above, it leaves the token expiry as it was.
     */
    @Override
    public void onFailure(final int arg0, final Header[] arg1,
                          final byte[] arg2, final Throwable arg3) {
        Log.w("GdriveRest", "onFailure/" + arg3.getMessage());
        ((GedstoreUploadLoader) operation.callback).reportResult(
                operation.project, new LoadingResult(LoadingResult.Code.EXCEPTION, arg3.getMessage()));
        ((GdriveSync) operation.session).saveFile(operation.file);
        operation.dialog.dismiss();
    }
}
