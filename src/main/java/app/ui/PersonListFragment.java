/*
 * Dialog listing persons from the host's chart data, with a search bar. The host is captured in
 * onAttach, and onCreateView then builds the list, adapter and toolbar from it. onActivityCreated
 * re-submits the current query so the list is filtered again, with results flowing through the
 * adapter's filter and FilterCompleteListener updating the count. Clicks go back to the host.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import app.billing.ActionTarget;
import app.billing.ChartData;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

public class PersonListFragment extends DialogFragment implements PersonAdapter.PersonClickListener {
    /**
     * Set in onAttach; every later step reads it, so attaching must come before onCreateView.
     */
    public Host host;
    /**
     * Holds the host's ChartData, which is cast to ActionTarget to reach the tree backing the
     * adapter.
     */
    public PersonListModel model;
    public RecyclerView.Adapter<PersonAdapter.PersonViewHolder> adapter;
    public View rootView;
    public TextView countText;
    public SearchView searchView;

    @Override
    public void onPersonClick(Person person, int position) {
        a.b.i.a.C.hideKeyboard(getActivity());
        host.onPersonPicked(person);
    }

    /**
     * Contract the attaching activity must implement; attachHost throws otherwise.
     */
    public interface Host {
        void onPersonPicked(Person person);

        void onPersonMatched(Person person);

        void onBackPressed();

        ChartData getChartData();
    }

    /**
     * Marker type with no members; ChartData is assignable to it.
     */
    public interface PersonListModel {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-submitting the query with submit set calls the query listener's submit handler, so
        // restored search text filters the list again. searchView is already set because
        // onCreateView ran first.
        searchView.setQuery(searchView.getQuery(), true);
    }

    /**
     * Filtering runs asynchronously, and on completion the match count is written to the
     * fragment's countText.
     */
    public static void filterPersons(PersonListFragment fragment, String filterText) {
        ((PersonAdapter) fragment.adapter).getFilter().filter(filterText, new FilterCompleteListener(fragment));
    }

    @TargetApi(value = 23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachHost(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework also calls onAttach(Context), which attaches the host. This
        // overload therefore attaches only on older versions, so the host is not set twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachHost(activity);
        }
    }

    public final void attachHost(Context context) {
        try {
            host = (Host) context;
        } catch (ClassCastException e) {
            e.getMessage();
            // Rethrows with a message naming the context and the required interface.
            throw new ClassCastException(context.toString() + " must implement " + Host.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personlist, container, false);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.locationList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(lm);
        // host.getChartData() must return an ActionTarget, or the casts below throw.
        model = host.getChartData();
        adapter = new PersonAdapter(((ActionTarget) model).model);
        rv.setAdapter(adapter);
        ((PersonAdapter) adapter).listener = this;
        countText = (TextView) rootView.findViewById(R.id.searchCount);
        searchView = (SearchView) rootView.findViewById(R.id.searchPlaceName);
        // Runs only after rootView and searchView are assigned, since it reads both.
        setupSearchBar();
        ((PersonAdapter) adapter).source = ((ActionTarget) model).model;
        return rootView;
    }

    public void setupSearchBar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchListener(this));
    }
}
