package app.billing;

/**
 * Marker for the purchase-state holder that ActionTarget keeps; readers cast it to SessionState.
 */
public interface BillingListener {
}
