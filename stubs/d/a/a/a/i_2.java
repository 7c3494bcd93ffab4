// Stand-in for the billing library's LocalBroadcastManager: registers receivers for this app only.
package d.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class i_2 {
    private final Context context;

    private i_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static i_2 a(Context context) {
        return new i_2(context);
    }

    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
