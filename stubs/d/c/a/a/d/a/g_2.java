// Stand-in for Drive's MetadataField: a_5 is the metadata name the local Drive stand-in stores it under.
package d.c.a.a.d.a;

public class g_2 {
    public final String a_5;

    public g_2(String name) {
        this.a_5 = name;
    }
}
