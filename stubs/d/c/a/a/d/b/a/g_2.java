// Stand-in for Drive's FieldWithSortOrder.
package d.c.a.a.d.b.a;

public class g_2 {
    public final String field;
    public final boolean ascending;

    public g_2(String field, boolean ascending) {
        this.field = field;
        this.ascending = ascending;
    }
}
