// Stand-in for LicensesDialog's close-button listener: closes the dialog.
package f.a.a;

import android.content.DialogInterface;

public class a_2 implements DialogInterface.OnClickListener {

    public a_2(e_2 licensesDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
