// Stand-in for Play Billing's BillingClient: the ready check and the close the app calls.
package d.a.a.a;

public abstract class c_2 {

    /** True while connected to the billing service. */
    public abstract boolean b();

    /** Ends the connection; the client cannot be used again. */
    public abstract void close();
}
