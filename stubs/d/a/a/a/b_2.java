// Stand-in for Play Billing's BillingBroadcastManager: the receiver for purchase updates.
package d.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class b_2 {
    public final Context a;
    public final BroadcastReceiver b;

    public b_2(Context context, k listener) {
        a = context;
        b = new Receiver(listener);
    }

    /** Passes a purchases broadcast (response code, purchase data list) on to the listener. */
    static class Receiver extends BroadcastReceiver {
        private final k listener;

        Receiver(k listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("RESPONSE_CODE", 6);
            ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
            List<j> purchases = null;
            if (data != null) {
                purchases = new ArrayList<>();
                try {
                    for (String json : data) {
                        purchases.add(new j(json, null));
                    }
                } catch (JSONException e) {
                    code = 6;
                    purchases = null;
                }
            }
            d.a.a.b.a_2.b("BillingClient", "Purchases updated, response code: " + code);
            listener.a(code, purchases);
        }
    }
}
