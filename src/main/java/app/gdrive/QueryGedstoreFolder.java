/*
 * Continuation that takes the DriveFolder produced by the previous task and starts a search of its
 * children. The search pairs the folder MIME type, the title GEDSTORE, trashed false and the value
 * v1 under GdriveSync.kinsmapKey, each built by C.eq. Conditions that come out as MatchAllFilter
 * are left out, and the rest are joined with AND. Results are sorted by title. The Task returned
 * by queryChildren becomes the result of this step, so the next step in the chain receives the
 * search result.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;
import com.google.android.gms.drive.query.internal.FieldWithSortOrder;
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

public class QueryGedstoreFolder implements Continuation {
    public final GdriveSync gdriveSession;

    public QueryGedstoreFolder(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public Object then(Task task) {
        // Every condition is added in turn to this list, and the AND below requires all of them to
        // hold.
        List<Filter> filterList = new ArrayList();

        // Empty spaces and field lists, handed to the Query as they are.
        List<String> spaceList = Collections.emptyList();
        Set columnList = Collections.emptySet();

        // add mime-type filters
        Filter filter = C.eq(SearchableField.MIME_TYPE, "application/vnd.google-apps.folder");
        C.checkNotNull(filter, "Filter may not be null.");
        // A MatchAllFilter would add no condition to the AND, so it is skipped instead of added.
        if (!(filter instanceof MatchAllFilter)) {
            filterList.add(filter);
        }

        // add name-filters
        filter = C.eq(SearchableField.TITLE, "GEDSTORE");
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

        List<FieldWithSortOrder> sortSpec = new ArrayList();
        // Sorting by title gives the result entries a fixed order.
        sortSpec.add(new FieldWithSortOrder(SortableField.TITLE.name, true));
        SortOrder sortOrder = new SortOrder(sortSpec, false);

        Query query = new Query(new LogicalFilter(Operator.AND, (Iterable) filterList), null, sortOrder, spaceList, false, new ArrayList(columnList), false);
        // If the previous task failed, getResult throws and the chain fails without querying; a
        // result that is not a DriveFolder fails the cast.
        return this.gdriveSession.resourceClient.queryChildren((DriveFolder) task.getResult(), query);
    }
}
