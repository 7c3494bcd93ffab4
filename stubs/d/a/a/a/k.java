// Stand-in for Play Billing's PurchasesUpdatedListener.
package d.a.a.a;

import java.util.List;

public interface k {

    void a(int responseCode, List<j> purchases);
}
