// Stand-in for the support library's ContextCompat (shrunk name): colour and permission look-ups.
package a.b.h.b;

import android.content.Context;

public class b_2 {
    public static int a(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
