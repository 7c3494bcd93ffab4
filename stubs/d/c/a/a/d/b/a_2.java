// Stand-in for Drive's Filter: a condition on a file's stored metadata.
package d.c.a.a.d.b;

import java.util.Properties;

public interface a_2 {
    boolean matches(Properties meta);

    /** Answers the visitor k ("holds a full-text search?"): none of these filters does. */
    default Boolean a(d.c.a.a.d.b.a.k visitor) {
        return Boolean.FALSE;
    }
}
