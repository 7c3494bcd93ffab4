// Stand-in for Drive's SortableField: a is the title.
package d.c.a.a.d.b;

import d.c.a.a.d.a.g_2;

public final class e_2 {
    public static final g_2 a = c_2.a;
}
