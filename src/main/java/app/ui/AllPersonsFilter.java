/*
 * Filters the source's people by name on the filter's worker thread and publishes the result as
 * the adapter's sorted person list.
 */
package app.ui;

import android.widget.Filter;

import app.pedigree.merge.PedigreeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.landalix.rootsmap.model.Person;

/** Filters the persons of a PersonAdapter by name. */
public class AllPersonsFilter extends Filter {

	public final PersonAdapter owner;

	public AllPersonsFilter(final PersonAdapter owner) {
		this.owner = owner;
	}

	@Override
	public FilterResults performFiltering(final CharSequence filterBy) {

		final FilterResults results = new FilterResults();
		// filterBy must be non-null, and the adapter's source must be a PedigreeFragment.
		results.values = ((PedigreeFragment)owner.source).filterByName(
				((PedigreeFragment)owner.source).getPeople(), filterBy.toString());
		results.count = ((List<?>)results.values).size();
		return results;
	}

	@Override
	public void publishResults(final CharSequence constraint, final FilterResults results) {

		// Needs an ArrayList from filterByName; the list is sorted in place before observers are
		// told.
		owner.persons = (ArrayList<Person>)results.values;
		Collections.sort(owner.persons, new Person.NameComparator());
		owner.mObservable.notifyChanged();
	}
}
