/*
 * Non-dismissable spinner dialog that keeps the screen on and forwards back presses to a cancel
 * listener.
 */
package app.gedcom.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public class LoadingDialog extends ProgressDialog {

    public CancelListener cancelListener;

    public interface CancelListener {
        void cancelLoad();
    }

    public LoadingDialog(Context context, String title, CancelListener cancelListener) {
        super(context);
        this.cancelListener = cancelListener;
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCanceledOnTouchOutside(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setTitle(title);
        // Constructing the dialog also shows it, so callers never call show themselves.
        show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; the listener decides when to dismiss.
        cancelListener.cancelLoad();
    }
}
