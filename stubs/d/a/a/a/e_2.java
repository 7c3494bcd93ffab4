// Stand-in for Play Billing's BillingClientImpl: connection state and the bound billing service.
package d.a.a.a;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

public class e_2 extends c_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final b_2 b;
    public final Context c;
    public ServiceConnection e;
    public final BroadcastReceiver j;
    public d.a.c.a.a_2 d_4;
    /** Subscriptions, subscription updates and extra buy-intent params; the stand-in service supports none. */
    public boolean f;
    public boolean g;
    public boolean h_3;

    public e_2(Context context, k listener) {
        c = context.getApplicationContext();
        b = new b_2(c, listener);
        j = new b_2.Receiver(listener);
    }

    @Override
    public boolean b() {
        return a == 2 && d_4 != null && e != null;
    }

    @Override
    public void close() {
        a = 3;
        d_4 = null;
        for (BroadcastReceiver receiver : new BroadcastReceiver[] {b.b, j}) {
            try {
                c.unregisterReceiver(receiver);
            } catch (IllegalArgumentException notRegistered) {
                // never registered: nothing to undo
            }
        }
        if (e != null) {
            try {
                c.unbindService(e);
            } catch (IllegalArgumentException notBound) {
                // the bind never started
            }
            e = null;
        }
    }

    /** The extra buy-intent params of a purchase flow. */
    public Bundle a(g_2 params) {
        Bundle extras = new Bundle();
        if (params.d) {
            extras.putBoolean("replaceSkusProration", true);
        }
        if (params.e != null) {
            extras.putString("accountId", params.e);
        }
        if (params.f) {
            extras.putBoolean("vr", true);
        }
        return extras;
    }

    /** Takes the bound service and reports the setup result to the listener. */
    public class a_2 implements ServiceConnection {
        private final f_2 listener;

        public a_2(f_2 listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            d.a.a.b.a_2.b("BillingClient", "bound");
            d_4 = new d.a.c.a.a_2.a_3.a_4(service);
            a = 2;
            // Reports success at once; Play Billing first asks the service whether billing is
            // supported.
            listener.a(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            d.a.a.b.a_2.c("BillingClient", "unbound");
            d_4 = null;
            // The listener is not told; Play Billing calls onBillingServiceDisconnected.
            a = 0;
        }
    }
}
