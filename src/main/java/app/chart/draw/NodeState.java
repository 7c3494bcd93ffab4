package app.chart.draw;

import no.landalix.rootsmap.model.Person;

/**
 * This is the state of each node's drawing. The renderer writes centerX and centerY on every
 * render pass.
 */
public class NodeState {

    /**
     * The person this state belongs to
     */
    public Person person;
    /**
     * The start angle (in radians) of the sector for the node
     */
    public float startAngle;
    /**
     * The sweep angle (in radians) of the sector for the node
     */
    public float sweepAngle;
    /**
     * The generation this node belongs to
     */
    public int generation;

    public boolean hidden;

    /**
     * Scale of the node
     */
    public float scale = 1;

    /**
     * Center coordinates of the node
     */
    public float centerX, centerY;
}
