// Stand-in for Drive's full-text-search filter visitor; the stand-in filters answer it themselves (see d.c.a.a.d.b.a_2).
package d.c.a.a.d.b.a;

public class k {
}
