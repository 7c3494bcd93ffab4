// Stand-in for Drive's Operator: b is AND, c is OR.
package d.c.a.a.d.b.a;

public final class x {
    public static final x b = new x();
    public static final x c = new x();
}
