// Stand-in for the Maps SDK's ICameraUpdateFactoryDelegate.
package d.c.a.a.h.a;

public interface a_2 {
}
