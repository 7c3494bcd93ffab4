/*
 * Dialog button handler that does nothing when pressed; the owner given to the constructor is not
 * kept.
 */
package app.ui;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(ProjectListFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
