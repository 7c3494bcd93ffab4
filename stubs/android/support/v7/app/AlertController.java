// Stand-in for the support library's AlertController: only its AlertParams (a_2), filled by the dialog builders.
package android.support.v7.app;

import android.view.View;

public class AlertController {
    /** AlertParams: c icon id, f title, h message, z custom view, y its layout id, E view spacing. */
    public static class a_2 {
        public int c;
        public CharSequence f;
        public CharSequence h;
        public int y;
        public View z;
        public boolean E;
    }
}
