/*
 * Turns the server's reply to a GEDCOM upload into app state. The body is parsed by Gson into a
 * ServerResponse. Code "ok" sends response.project to the loader's owner, while any other code, or
 * a transport failure, is reported to the GedstoreUploadLoader as ABORTED or EXCEPTION.
 * uploader.session must be a GdriveSync and uploader.callback a GedstoreUploadLoader.
 */
package app.gdrive;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.billing.ActionTarget;
import app.gedcom.loader.GedstoreUploadLoader;
import no.landalix.rootsmap.model.loading.LoadingResult;

/**
 * Handles the reply to /parseAllariaToGdrive. On every path the result is reported first, then the
 * Drive file is saved, then the dialog is dismissed.
 */
public class GedcomParseResponseHandler extends AsyncHttpResponseHandler
{
    public final GedcomUploader uploader;

    public GedcomParseResponseHandler(final GedcomUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final byte[] responseBody) {
        // Decoded with the platform default charset before Gson maps it onto ServerResponse.
        String body = new String(responseBody);
        Gson gson = new Gson();
        ServerResponse response = gson.fromJson(body,
                ServerResponse.class);
        // A missing code counts as failure, the same as any code other than "ok": response.message
        // becomes the ABORTED result's text, and updateExpiry receives null instead of a time.
        if (response.code != null && response.code.equals("ok")) {
            GedstoreUploadLoader loader = (GedstoreUploadLoader) uploader.callback;
            // A cancelled load skips onProjectLoaded but still calls driveClient.requestSync() and stores
            // the new expiry.
            if (!loader.cancelled) {
                ((ActionTarget) loader.owner).onProjectLoadedRemote(response.project);
            }
            ((GdriveSync) uploader.session).driveClient.requestSync();
            ((GdriveSync) uploader.session).updateExpiry(response.expiryTime);
        } else {
            ((GedstoreUploadLoader) uploader.callback).reportResult(uploader.project,
                    new LoadingResult(LoadingResult.Code.ABORTED,
                            response.message));
            ((GdriveSync) uploader.session).updateExpiry((Long) null);
        }
        ((GdriveSync) uploader.session).saveFile(uploader.contents);
        // Runs last, after saveFile, on both branches.
        uploader.dialog.dismiss();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final byte[] responseBody, final Throwable error) {
        // A transport-level failure: the body is never parsed, so no expiry update happens on this
        // path.
        Log.w("GdriveRest", "onFailure/" + error.getMessage());
        ((GedstoreUploadLoader) uploader.callback).reportResult(
                uploader.project, new LoadingResult(LoadingResult.Code.EXCEPTION, error.getMessage()));
        ((GdriveSync) uploader.session).saveFile(uploader.contents);
        uploader.dialog.dismiss();
    }
}
