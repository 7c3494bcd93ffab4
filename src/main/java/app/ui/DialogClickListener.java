package app.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog without any action; the fragment argument is not kept.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(InfoFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do, the dialog just closes.
    }
}
