/*
 * Shows one person's details in a dialog fragment: a sorted event list, note and citation lists,
 * and a map of event places, switched by three tabs. The attaching activity must implement
 * InfoHost; its chart data becomes the presenter, which is cast to ActionTarget for the tree
 * model, the geocoder and the location status. onActivityCreated fills the lists and picks the
 * first tab with content, and onMapReady builds an EventMapController and starts geocoding the
 * event places. The static updateMarkers later plots the resolved places, and the remaining
 * lifecycle callbacks forward to the MapView.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import app.billing.ActionTarget;
import app.billing.ChartData;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeView;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.PersonEvent;
import no.landalix.rootsmap.model.running.GeoCoderImpl;

/**
 * A simple {@link Fragment} subclass.
 */
public class InfoFragment extends DialogFragment implements OnMapReadyCallback, EventListAdapter.EventFragmentHost {
    /**
     * Argument key read in onCreateView; the fragment must be created with arguments, since
     * getArguments is used without a null check.
     */
    private static final String PERSON_XREF = "personXref";
    public View rootView;
    public MapView mapView;
    public Context context;
    public GoogleMap map;
    public EventMapController mapController;

    public List<PersonEvent> events;
    public TextView citationInfo;
    public TextView noteInfo;
    public TextListAdapter citationAdapter;
    public TextListAdapter noteAdapter;
    public EventListAdapter eventAdapter;
    public Toolbar toolbar;
    public TabLayout tabs;
    public String personXref;
    /**
     * Stays null until onMapReady finds an event with a place, and is set back to null when none
     * has one, which makes updateMarkers do nothing.
     */
    public List<MyLoc> locations;
    /**
     * Kept so onDestroy can cancel the lookup.
     */
    public GeoCoderImpl.LookupTask geocodeTask;

    public InfoHost host;
    public Presenter presenter;

    /**
     * The presenter's model, read again in onResume; onActivityCreated casts it to
     * PedigreeFragment to look up the person.
     */
    public TreeView dataSource;

    public InfoFragment() {
        // Required empty public constructor
    }

    /**
     * These static accessors let the listener classes, which only hold the fragment, reach its
     * views, map controller, presenter and host.
     */
    public static boolean handleMenuItem(final InfoFragment fragment, final MenuItem item) {
        return fragment.showHelp(item);
    }

    public static View getView(final InfoFragment fragment) {
        return fragment.rootView;
    }

    public static MapView getMapView(final InfoFragment fragment) {
        return fragment.mapView;
    }

    public static EventMapController getMapController(final InfoFragment fragment) {
        return fragment.mapController;
    }

    public static Presenter getPresenter(final InfoFragment fragment) {
        return fragment.presenter;
    }

    public static InfoHost getHost(final InfoFragment fragment) {
        return fragment.host;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        personXref = getArguments().getString(PERSON_XREF);
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onCreate with the saved state must reach the MapView before getMapAsync in
        // onActivityCreated; onSaveInstanceState supplies that state.
        mapView.onCreate(savedInstanceState);

        RecyclerView eventList = (RecyclerView) rootView.findViewById(R.id.eventList);
        eventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventAdapter = new EventListAdapter();
        eventList.setAdapter(eventAdapter);
        eventAdapter.listener = this;

        RecyclerView noteList = (RecyclerView) rootView.findViewById(R.id.noteList);
        noteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        noteAdapter = new TextListAdapter();
        // Notes and citations share TextListAdapter and differ only in the row layout, which has
        // to be set before the adapter inflates any row.
        noteAdapter.layoutId = R.layout.row_notelist;
        noteList.setAdapter(noteAdapter);

        RecyclerView citList = (RecyclerView) rootView.findViewById(R.id.citList);
        citList.setLayoutManager(new LinearLayoutManager(getActivity()));
        citationAdapter = new TextListAdapter();
        citationAdapter.layoutId = R.layout.row_citlist;
        citList.setAdapter(citationAdapter);

        citationInfo = (TextView) rootView.findViewById(R.id.citInfo);
        noteInfo = (TextView) rootView.findViewById(R.id.noteInfo);
        // Needs host, which attachHost sets during onAttach, so the fragment must be attached
        // before this runs.
        presenter = host.getChartData();

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.toolbar_info);
        toolbar.setOnMenuItemClickListener(new EventToolbarMenuListener(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new EventBackClickListener(this));

        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        // The order the tabs are added fixes the positions TabPageListener switches on: 0 notes, 1
        // citations, 2 map.
        TabLayout.Tab tab = tabs.newTab();
        tab.setText(context.getString(R.string.dtl_person_notes));
        tabs.addTab(tab);
        tab = tabs.newTab();
        tab.setText(context.getString(R.string.dtl_person_citations));
        tabs.addTab(tab);
        tab = tabs.newTab();
        tab.setText(context.getString(R.string.dtl_event_map));
        tabs.addTab(tab);
        tabs.addOnTabSelectedListener(new TabPageListener(this));

        // Cast assumes the host's chart data is an ActionTarget.
        dataSource = ((ActionTarget) presenter).model;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Asks for the map asynchronously; the callback a(map) runs once it is ready, which
        // may be after events are filled below.
        mapView.getMapAsync(this);

        // A missing project counts as not premium. In that case a dialog is shown whose only
        // button just closes it.
        final PedigreeFragment pedigree = (PedigreeFragment) ((ActionTarget) presenter).model;
        Project project = pedigree.getProject();
        boolean premium = project != null && project.isPremium;
        if( !premium ) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.lst_reload_or_recreate);
            builder.setPositiveButton(android.R.string.yes, new DialogClickListener(this));
            builder.show();
        }

        // Assumes the person is found; its name becomes the toolbar title.
        Person person = ((PedigreeFragment) this.dataSource).findPerson(personXref);
        toolbar.setTitle(person.name);

        // Without extra nothing is filled and no tab is selected here, and events stays null, so
        // onMapReady collects no places.
        Extra extra = person.extra;
        if( extra != null ) {
            events = new ArrayList<PersonEvent>();
            if( extra.personEvents != null ) {
                events.addAll(extra.personEvents);

                // Birth event takes the person's birth place and position.
                final List<PersonEvent> personEvents = extra.personEvents;
                // These are the same objects just added to events, so the change also shows in the
                // list; only events named birth, matched ignoring case, are changed.
                for( int i = 0; i < personEvents.size(); i++ ) {
                    PersonEvent personEvent = personEvents.get(i);
                    String name = personEvent.name;
                    if( name.equalsIgnoreCase("birth") ) {
                        personEvent.place = person.birthPlace;
                        personEvent.lat = person.lat;
                        personEvent.lng = person.lng;
                    }
                }
            }
            // Family events and attributes join the person's events before a single sort, so all
            // three kinds appear mixed in PersonEvent's natural order.
            if( extra.familyEvents != null ) {
                events.addAll(extra.familyEvents);
            }
            if( extra.attributes != null ) {
                events.addAll(extra.attributes);
            }

            if( events != null ) {
                Collections.sort(events);
                eventAdapter.events = events;
                eventAdapter.person = person;
                eventAdapter.mObservable.notifyChanged();
            }

            List<String> list = extra.personNotes;
            if( list != null && list.size() > 0 ) {
                noteAdapter.setItems(list);
            }

            list = extra.personCitations;
            if( list != null && list.size() > 0 ) {
                citationAdapter.setItems(list);
            }

            // Starts on the first tab with content: notes, else citations, else the map. Selecting
            // a tab runs TabPageListener.showTab, which also runs when the tab is already current.
            list = extra.personNotes;
            if( list != null && list.size() > 0 ) {
                tabs.getTabAt(0).select();
            } else {
                list = extra.personCitations;
                if( list != null && list.size() > 0 ) {
                    tabs.getTabAt(1).select();
                } else {
                    tabs.getTabAt(2).select();
                    ((ActionTarget) presenter).getLocationStatus();
                }
            }
        }
    }

    /**
     * Returns true only for the help button, after asking the host to open help at that anchor;
     * any other item returns false.
     */
    public final boolean showHelp(final MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.btn_help:
                host.showHelpAnchor("#bruksanvisning");
                consumed = true;
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        attachHost(context);
    }

    /**
     * Before M only this overload is called; from M on, the framework calls it from
     * onAttach(Context) as well, so it returns early there to keep the host from being attached
     * twice.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
        attachHost(activity);
    }


    /**
     * Stores the context first, then requires it to implement InfoHost; a failing cast is rethrown
     * with a message naming the interface.
     */
    public final void attachHost(final Context hostContext) {
        context = hostContext;
        try {
            host = (InfoHost) hostContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(hostContext.toString()
                    + " must implement " + InfoHost.class.getName());
        }
    }

    /**
     * Passes the current person key to the host under editXref.
     */
    public void openEditor() {
        final Bundle args = new Bundle();
        args.putString("editXref", personXref);
        host.showPlaceEdit(args);
    }

    /** Shows an event's citations (HTML) on the event notes page, which has no tab of its own. */
    public void showEventCitations(String html) {
        citationInfo.setText(a.b.i.a.C.fromHtml(html));
        showEventNotesPage();
    }

    public void showEventNotes(String text) {
        noteInfo.setText(a.b.i.a.C.fromHtml(text));
        showEventNotesPage();
    }

    /**
     * Hides both lists and the map without changing the selected tab, so selecting a tab
     * afterwards brings the normal page back.
     */
    public final void showEventNotesPage() {
        rootView.findViewById(R.id.noteList).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.citList).setVisibility(View.INVISIBLE);
        mapView.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.eventNotes).setVisibility(View.VISIBLE);
    }


    @Override
    public void onMapReady(GoogleMap map) {

        // showMarkers below switches the controller to marker mode, so this screen never draws the
        // heatmap.
        this.map = map;
        map.getUiSettings().setMapToolbarEnabled(false);

        // The MapView is the view on which a failed camera move is posted for a retry.
        mapController = new EventMapController(context, map, mapView);
        mapController.showMarkers();

        // Collect the event places and look up the unresolved ones...
        if( events != null ) {
            locations = new ArrayList<MyLoc>();

            // Events without a place are skipped. Those with both coordinates are already
            // resolved, and the rest become candidates for the geocoder.
            for( PersonEvent event: events ) {
                String place = event.place;
                if( place == null ) continue;

                if( event.lat != null && event.lng != null ) {
                    MyLoc loc = new MyLoc(place);
                    loc.locStatus = MyLoc.LocStatus.OK;
                    loc.lat = event.lat;
                    loc.lng = event.lng;
                    locations.add(loc);
                } else {
                    // Keeps the text after the first @ when there is one, else the whole place;
                    // for example 'Chapel @ Springfield' becomes 'Springfield', and 'a@b@c'
                    // becomes 'b'.
                    String[] parts = event.place.split("@");
                    int index = parts.length > 1 ? 1 : 0;
                    place = parts[index];
                    place = place.trim();
                    MyLoc loc = new MyLoc(place);
                    loc.locStatus = MyLoc.LocStatus.CANDIDATE;
                    locations.add(loc);

                }
            }

            if( locations.size() > 0 ) {
                // The geocoder gets a new LinkedList holding the same MyLoc objects, so any change
                // it makes to them is seen through locations when updateMarkers runs.
                GeoCoderImpl geocoder = (GeoCoderImpl) ((ActionTarget) presenter).geoCoder;
                LinkedList<MyLoc> lookupLocations = new LinkedList<MyLoc>(locations);
                geocodeTask = geocoder.startLookup(lookupLocations, GeoCoderImpl.LOOKUP_CLIENT.INFO_FRAGMENT);
            } else {
                locations = null;
            }
        }

        if( mapController.points.size() > 0 && tabs.getSelectedTabPosition() == 2 ) {
            mapController.drawMarkers(true);
        }
    }

    /**
     * Adds markers for the resolved locations and redraws the map.
     */
    public static void updateMarkers(Activity activity) {
        // Acts only when an InfoFragment sits in the full-screen container. A non-null locations
        // list means the controller exists, because onMapReady creates the controller before it
        // assigns locations.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        if (fragment instanceof InfoFragment) {
            InfoFragment infoFragment = (InfoFragment) fragment;
            List<MyLoc> locations = infoFragment.locations;
            if( locations != null ) {
                for (MyLoc loc : locations) {
                    // Only resolved places become markers, and addMarker ignores a repeated name,
                    // so two events at the same place give one marker; drawMarkers then fits the
                    // camera to all of them.
                    if (loc.locStatus.equals(MyLoc.LocStatus.OK)) {
                        LatLng latLng = new LatLng(loc.lat, loc.lng);
                        infoFragment.mapController.addMarker(latLng, loc.name, false);
                    }
                }
                infoFragment.mapController.drawMarkers(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        if( geocodeTask != null ) {
            // Stops the geocoding lookup so it does not outlive the fragment.
            geocodeTask.cancel(true);
        }
        // Make sure that the map view releases its resources.
        if( mapView != null ) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w("InfoFragment", "onLowMemory");
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause()
    {
        // The MapView is paused before super.onPause, while onResume resumes it after
        // super.onResume.
        if( mapView != null ) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dataSource = ((ActionTarget) this.presenter).model;
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if( mapView != null ) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    /**
     * The attaching activity must implement this, and attachHost enforces it. TabPageListener
     * calls showToast with the location status id and a code of 0.
     */
    public interface InfoHost {
        void showToast(int id, int code);
        void showPlaceEdit(Bundle args);
        void showHelpAnchor(String section);
        void onBackPressed();
        ChartData getChartData();
    }

    /**
     * Has no methods; wherever data is needed, the code casts the presenter to ActionTarget.
     */
    public interface Presenter {

    }
}
