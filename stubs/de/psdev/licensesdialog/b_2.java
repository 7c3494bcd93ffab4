// Stand-in for LicensesDialog's dismiss listener; nothing to do on dismiss.
package de.psdev.licensesdialog;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnDismissListener {

    public b_2(LicensesDialog licensesDialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
