/*
 * Empty interface with no methods, constants or nested types declared.
 */
package app.chart.panel;

public interface Callback {
}
