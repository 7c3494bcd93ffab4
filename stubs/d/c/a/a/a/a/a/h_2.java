// Stand-in for the sign-in client's switch map over its implementation kinds 1..3.
package d.c.a.a.a.a.a;

public final class h_2 {
    public static final int[] a = {1, 2, 3};
}
