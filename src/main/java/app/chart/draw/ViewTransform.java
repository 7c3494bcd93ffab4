/*
 * Mutable pan, zoom and rotation state shared by a TransformView and its gesture listeners.
 */
package app.chart.draw;

public class ViewTransform {
    public float scale;
    public float offsetX;
    public float offsetY;
    public float minScale;
    public float rotation;
}
