// Stand-in for the directory chooser's DirectoryChooserConfig: its builder.
package g.a.a.a;

public abstract class c_2 {

    public static b_2.a_2 a() {
        return new b_2.a_2();
    }
}
