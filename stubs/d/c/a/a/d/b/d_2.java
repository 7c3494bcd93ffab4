// Stand-in for Drive's SortOrder: orders query results by the listed fields.
package d.c.a.a.d.b;

import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import d.c.a.a.d.b.a.g_2;

public class d_2 {
    public final List<g_2> fields;

    public d_2(List<g_2> fields, boolean folderFirst) {
        this.fields = fields;
    }

    public Comparator<Properties> comparator() {
        return (p, q) -> {
            for (g_2 f : fields) {
                int c = p.getProperty(f.field, "").compareTo(q.getProperty(f.field, ""));
                if (c != 0) {
                    return f.ascending ? c : -c;
                }
            }
            return 0;
        };
    }
}
