// Stand-in for Drive's CustomPropertyKey: the name of an app-defined file property (visibility is not kept).
package d.c.a.a.d.a;

public class a_2 {
    public final String key;

    public a_2(String key, int visibility) {
        this.key = key;
    }
}
