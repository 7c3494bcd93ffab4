package app.chart.draw;

/**
 * Receives person events from the chart (a long press on a node).
 */
public interface ChartListener {
    /**
     * Called with the state of the node the user long-pressed.
     */
    void onChartPersonEvent(NodeState node);
}
