// Stand-in for the support library's ContextCompat: colour and permission look-ups.
package android.support.v4.content;

import android.content.Context;

/**
 * Needs API 23 here, unlike the library.
 */
public class ContextCompat {
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
