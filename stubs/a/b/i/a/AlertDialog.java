// Stand-in for the support library's AlertDialog (readable name); its Builder is the builder of a.b.i.a.l.
package a.b.i.a;

import android.content.Context;

public class AlertDialog {
    public static class Builder extends l.a_2 {
        public Builder(Context context) {
            super(context);
        }
    }
}
