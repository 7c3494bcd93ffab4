// Stand-in for Drive's MatchAllFilter.
package d.c.a.a.d.b.a;

import java.util.Properties;

import d.c.a.a.d.b.a_2;

public class t implements a_2 {
    @Override
    public boolean matches(Properties meta) {
        return true;
    }
}
