// Stand-in for Play Billing's BillingClientStateListener: gets the setup response code.
package d.a.a.a;

public interface f_2 {

    void a(int responseCode);
}
