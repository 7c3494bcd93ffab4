/*
 * Person list variant that filters through PersonFilterAdapter and reports clicks as matches
 * instead of picks. Its view setup repeats the base steps rather than calling them, so any change
 * to the base onCreateView order must be mirrored here.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import app.billing.ActionTarget;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

public class PersonInfoListFragment extends PersonListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personlist, container, false);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.locationList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(lm);
        model = host.getChartData();
        adapter = new PersonFilterAdapter(((ActionTarget) model).model);
        rv.setAdapter(adapter);
        ((PersonFilterAdapter) adapter).listener = this;
        countText = (TextView) rootView.findViewById(R.id.searchCount);
        searchView = (SearchView) rootView.findViewById(R.id.searchPlaceName);
        setupSearchBar();
        ((PersonFilterAdapter) adapter).source = ((ActionTarget) model).model;
        return rootView;
    }

    @Override
    public void onPersonClick(Person person, int position) {
        a.b.i.a.C.hideKeyboard(getActivity());
        // Unlike the base class, a click reports onPersonMatched to the host.
        host.onPersonMatched(person);
    }
}
