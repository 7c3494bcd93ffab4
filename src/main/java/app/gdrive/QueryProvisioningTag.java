package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import a.b.i.a.C;

import d.c.a.a.d.b.a.r;
import d.c.a.a.d.b.a.t;
import d.c.a.a.d.b.a.x;
import d.c.a.a.d.b.a_2;
import d.c.a.a.d.b.b_2;
import d.c.a.a.d.b.c_2;

public class QueryProvisioningTag implements Continuation {
    public final GdriveSync gdriveSession;

    public QueryProvisioningTag(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public Object then(Task task) {
        List<a_2> filterList = new ArrayList();

        List<String> spaceList = Collections.emptyList();
        Set columnList = Collections.emptySet();

        // add mime-type filters
        a_2 filter = C.a(c_2.b, (Object) "application/json");
        // Checks that the filter is not null and drops filters of type t, so only real conditions
        // are combined.
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        // add name-filters
        filter = C.a(c_2.a, (Object) "PROVISIONING_TAG");
        C.a((Object) filter, (Object) "Filter may not be null.");
        if (!(filter instanceof t)) {
            filterList.add(filter);
        }

        // Excludes trashed items.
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

        // Combines the filters with x.b, so a file must match all of them.
        b_2 query = new b_2(new r(x.b, (Iterable) filterList), null, null, spaceList, false, new ArrayList(columnList), false);
        // Searches only within the folder returned by the previous task.
        return this.gdriveSession.resourceClient.a((d.c.a.a.d.f_2) task.getResult(), query);
    }
}
