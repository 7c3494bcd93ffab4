// Stand-in for Drive's NotFilter.
package d.c.a.a.d.b.a;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.Properties;

import d.c.a.a.d.b.a_2;

public class v implements a_2 {
    public final FilterHolder holder;

    public v(FilterHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean matches(Properties meta) {
        return !holder.filter.matches(meta);
    }
}
