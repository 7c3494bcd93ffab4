// Stand-in for the Maps SDK's camera-update factory proxy (see d.c.a.a.g.f.a_2).
package d.c.a.a.h.a;

public class n extends d.c.a.a.g.f.a_2 implements a_2 {
}
