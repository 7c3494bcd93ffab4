/*
 * Continuation that searches the children of the DriveFolder produced by the previous task. The
 * search pairs the JSON MIME type, the title PROVISIONING_TAG, trashed false and v1 under
 * GdriveSync.kinsmapKey, each built by C.eq. Conditions that come out as MatchAllFilter are
 * dropped, and the rest are joined with AND. The queryChildren Task is returned, so its result
 * passes to the next step in the chain.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.MatchAllFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import a.b.i.a.C;

public class QueryProvisioningTag implements Continuation {
    public final GdriveSync gdriveSession;

    public QueryProvisioningTag(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public Object then(Task task) {
        // The conditions gathered here must all hold for a child to match.
        List<Filter> filterList = new ArrayList();

        List<String> spaceList = Collections.emptyList();
        Set columnList = Collections.emptySet();

        // add mime-type filters
        Filter filter = C.eq(SearchableField.MIME_TYPE, "application/json");
        C.checkNotNull(filter, "Filter may not be null.");
        // A MatchAllFilter would not narrow the AND, so only other filters are kept.
        if (!(filter instanceof MatchAllFilter)) {
            filterList.add(filter);
        }

        // add name-filters
        filter = C.eq(SearchableField.TITLE, "PROVISIONING_TAG");
        C.checkNotNull(filter, "Filter may not be null.");
        if (!(filter instanceof MatchAllFilter)) {
            filterList.add(filter);
        }

        filter = C.eq(SearchableField.TRASHED, Boolean.valueOf(false));
        C.checkNotNull(filter, "Filter may not be null.");
        if (!(filter instanceof MatchAllFilter)) {
            filterList.add(filter);
        }

        // add version filter
        filter = C.eq(GdriveSync.kinsmapKey, "v1");
        C.checkNotNull(filter, "Filter may not be null.");
        if (!(filter instanceof MatchAllFilter)) {
            filterList.add(filter);
        }

        // The sort order is null, unlike the folder search, so the order of the matches is not set
        // here.
        Query query = new Query(new LogicalFilter(Operator.AND, (Iterable) filterList), null, null, spaceList, false, new ArrayList(columnList), false);
        // getResult rethrows a failure of the previous task, so a failed folder lookup ends the
        // chain here.
        return this.gdriveSession.resourceClient.queryChildren((DriveFolder) task.getResult(), query);
    }
}
