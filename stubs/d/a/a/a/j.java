// Stand-in for Play Billing's Purchase: the parsed purchase JSON.
package d.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class j {

    public final JSONObject c;

    public j(String json, String signature) throws JSONException {
        // The signature is not kept.
        c = new JSONObject(json);
    }

    /** Stand-in for Purchase.PurchasesResult: a response code with its purchases. */
    public static class a_2 {
        public final List<j> a;
        public final int b;

        public a_2(int responseCode, List<j> purchases) {
            a = purchases;
            b = responseCode;
        }
    }
}
