// Stand-in for the support library's ContextCompat (readable name in the shrunk package).
package a.b.h.b;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
