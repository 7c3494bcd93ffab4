// Stand-in for LicensesDialog's dismiss listener; nothing to do on dismiss.
package f.a.a;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnDismissListener {

    public b_2(e_2 licensesDialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
