// Stand-in for maps-utils' heatmap Gradient: colours and their start points.
package d.c.d.a.b;

public class b_2 {
    public final int[] colors;
    public final float[] startPoints;

    public b_2(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
