package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import a.b.i.a.C;

import d.c.a.a.d.b.a.g_2;
import d.c.a.a.d.b.a.r;
import d.c.a.a.d.b.a.t;
import d.c.a.a.d.b.a.x;
import d.c.a.a.d.b.a_2;
import d.c.a.a.d.b.b_2;
import d.c.a.a.d.b.c_2;
import d.c.a.a.d.b.d_2;
import d.c.a.a.d.b.e_2;

public class QueryGedstoreFolder implements Continuation {
    public final GdriveSync gdriveSession;

    public QueryGedstoreFolder(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public Object then(Task task) {
        List<a_2> filterList = new ArrayList();

        List<String> spaceList = Collections.emptyList();
        Set columnList = Collections.emptySet();

        // add mime-type filters
        a_2 filter = C.a(c_2.b, (Object) "application/vnd.google-apps.folder");
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        // add name-filters
        filter = C.a(c_2.a, (Object) "GEDSTORE");
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        filter = C.a(c_2.c, Boolean.valueOf(false));
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        // add version filter
        filter = C.a(GdriveSync.kinsmapKey, "v1");
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        List<g_2> sortSpec = new ArrayList();
        // Sorting by this field in ascending order makes the folder choice stable when there are
        // duplicates.
        sortSpec.add(new g_2(((d.c.a.a.d.a.g_2) e_2.a).a_5, true));
        d_2 sortOrder = new d_2(sortSpec, false);

        // Unlike the tag query, this query passes a sort order.
        b_2 query = new b_2(new r(x.b, (Iterable) filterList), null, sortOrder, spaceList, false, new ArrayList(columnList), false);
        return this.gdriveSession.resourceClient.a((d.c.a.a.d.f_2) task.getResult(), query);
    }
}
