// Stand-in for Play Billing's BillingFlowParams: sku, type, old skus, proration, account id, VR flow.
package d.a.a.a;

import java.util.ArrayList;

public class g_2 {
    public String a;
    public String b;
    public ArrayList<String> c;
    public boolean d;
    public String e;
    public boolean f;

    /** True for a VR purchase flow. */
    public boolean a() {
        return f;
    }
}
