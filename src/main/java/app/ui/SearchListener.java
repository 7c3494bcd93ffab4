/*
 * Runs the person-list name filter on every text change and on submit, returning true so the
 * SearchView takes no default action.
 */
package app.ui;

import android.widget.SearchView;

public class SearchListener implements SearchView.OnQueryTextListener {

	public final PersonListFragment owner;

	public SearchListener(final PersonListFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {

		PersonListFragment.filterPersons(owner, newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(final String query) {
		
		PersonListFragment.filterPersons(owner, query);
		return true;
	}
}
