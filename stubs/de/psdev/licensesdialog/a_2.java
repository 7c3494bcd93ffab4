// Stand-in for LicensesDialog's close-button listener: closes the dialog.
package de.psdev.licensesdialog;

import android.content.DialogInterface;

public class a_2 implements DialogInterface.OnClickListener {

    public a_2(LicensesDialog licensesDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
