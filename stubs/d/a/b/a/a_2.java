// Stand-in for R8's GeneratedOutlineSupport: the shared StringBuilder outlines.
package d.a.b.a;

public final class a_2 {

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }

    public static String a(String s, Object o) {
        return s + o;
    }
}
