// Stand-in for Drive's Query: a filter and an optional sort order (paging, fields and spaces are not used).
package d.c.a.a.d.b;

import java.util.List;

public class b_2 {
    public final d.c.a.a.d.b.a.r filter;
    public final d_2 sortOrder;

    public b_2(d.c.a.a.d.b.a.r filter, String pageToken, d_2 sortOrder, List<String> fields,
               boolean includeParents, List<?> spaces, boolean sharedWithMe) {
        this.filter = filter;
        this.sortOrder = sortOrder;
    }
}
