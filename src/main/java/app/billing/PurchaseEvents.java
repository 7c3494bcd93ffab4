/*
 * An empty marker interface with no methods, extended by ChartData.
 */
package app.billing;

public interface PurchaseEvents {}
