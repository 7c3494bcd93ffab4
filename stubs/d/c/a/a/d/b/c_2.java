// Stand-in for Drive's SearchableField: title, MIME type and trashed flag.
package d.c.a.a.d.b;

import d.c.a.a.d.a.g_2;

public final class c_2 {
    public static final g_2 a = new g_2("title");
    public static final g_2 b = new g_2("mimeType");
    public static final g_2 c = new g_2("trashed");
}
