// Stand-in for the Play Store's IInAppBillingService: a local service that owns nothing and sells nothing.
package d.a.c.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface a_2 {

    /** Stand-in for IInAppBillingService.Stub. */
    class a_3 {

        /** Stand-in for IInAppBillingService.Stub.Proxy. */
        public static class a_4 implements a_2 {
            private static final List<String> testPurchases = new ArrayList<>();

            /** The binder of the bound service; the stand-in answers locally. */
            public a_4(IBinder remote) {
            }

            /** For tests only: the purchase JSONs that getPurchases returns from now on (none by default). */
            public static synchronized void setTestPurchases(String... purchaseJson) {
                testPurchases.clear();
                Collections.addAll(testPurchases, purchaseJson);
            }

            /** getPurchases: response OK with the owned items, one page. */
            public Bundle a(int apiVersion, String packageName, String type, String continuationToken)
                    throws RemoteException {
                ArrayList<String> skus = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                synchronized (a_4.class) {
                    for (String json : testPurchases) {
                        try {
                            skus.add(new JSONObject(json).optString("productId"));
                        } catch (JSONException e) {
                            skus.add("");
                        }
                        data.add(json);
                        // Signatures are empty here, unlike the Play Store, which signs each
                        // purchase's JSON.
                        signatures.add("");
                    }
                }
                Bundle reply = new Bundle();
                reply.putInt("RESPONSE_CODE", 0);
                reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return reply;
            }

            /** getBuyIntentExtraParams: billing unavailable. */
            public Bundle a(int apiVersion, String packageName, String sku, String type, String payload,
                    Bundle extraParams) throws RemoteException {
                return unavailable();
            }

            /** getBuyIntentToReplaceSkus: billing unavailable. */
            public Bundle a(int apiVersion, String packageName, List<String> oldSkus, String sku, String type,
                    String payload) throws RemoteException {
                return unavailable();
            }

            /** getBuyIntent: billing unavailable. */
            public Bundle a(int apiVersion, String packageName, String sku, String type, String payload)
                    throws RemoteException {
                return unavailable();
            }

            private static Bundle unavailable() {
                Bundle reply = new Bundle();
                reply.putInt("RESPONSE_CODE", 3);
                return reply;
            }
        }
    }
}
