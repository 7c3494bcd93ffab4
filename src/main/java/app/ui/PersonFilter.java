/*
 * Filters the person list by name. The worker-thread step takes the merger's matches and narrows
 * them by the constraint text, and the UI-thread step swaps the result into the adapter and
 * notifies its observers.
 */
package app.ui;

import android.widget.Filter;

import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import no.landalix.rootsmap.model.Person;

import java.util.List;

public class PersonFilter extends Filter {
    public final PersonFilterAdapter adapter;

    public PersonFilter(PersonFilterAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Requires the adapter's source to be a PedigreeFragment whose merger is a TreeMerger;
        // otherwise the casts throw.
        List<Person> filteredPersons = ((PedigreeFragment) adapter.source).filterByName(
                ((TreeMerger) ((PedigreeFragment) adapter.source).merger).findMatches(), constraint.toString());
        results.values = filteredPersons;
        results.count = filteredPersons.size();
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.persons = (List<Person>) results.values;
        // The whole list is replaced, so observers receive a full data-set change.
        adapter.mObservable.notifyChanged();
    }

}
