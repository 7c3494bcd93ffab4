// Stand-in for the support library's ContextCompat: colour look-up.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
