package app.chart.panel;

/**
 * Empty type used as the declared type of ChartFragment's presenter field.
 */
public interface PedigreeView {
}
