// Stand-in for LicensesDialog's show listener (it tints the divider); the plain dialog keeps its look.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class c_2 implements DialogInterface.OnShowListener {

    public c_2(LicensesDialog licensesDialog, AlertDialog dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
