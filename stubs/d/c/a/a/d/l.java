// Stand-in for Drive's MetadataBuffer: the results of a query.
package d.c.a.a.d;

import java.util.List;

public class l {
    public final List<k> items;

    public l(List<k> items) {
        this.items = items;
    }

    /** getCount */
    public int a() {
        return items.size();
    }

    /** get */
    public k a(int index) {
        return items.get(index);
    }

    /** release: nothing to free here */
    public void b() {
    }
}
