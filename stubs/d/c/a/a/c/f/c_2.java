// Stand-in for Play services' Clock.
package d.c.a.a.c.f;

public interface c_2 {
    /** currentTimeMillis */
    long a();
}
