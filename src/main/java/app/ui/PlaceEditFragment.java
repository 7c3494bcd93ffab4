/*
 * Edits one person's birth place in a dialog; the person's xref comes from the "editXref"
 * argument, and the host activity must implement PlaceEditHost. Setup runs in stages: onCreateView
 * inflates the layout and finds the MapView, onViewCreated wires the list, toolbar, search box and
 * name field, onActivityCreated requests the map, and onMapReady loads the person, builds the
 * marker controller and fills the candidate list. A search clears the markers and hands the name
 * to a background NearbyLookupTask; the static onAddressesFound finds this fragment in the
 * full-screen container and rebuilds the list with the person's current place first. Tapping a
 * candidate copies its name and position into the form, and saving writes them to the person and
 * records a fixed name either on Drive or through the location resolver.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import a.b.i.a.C;
import app.billing.ActionTarget;
import app.billing.ChartData;
import app.pedigree.merge.NearbyLookupTask;
import app.pedigree.merge.LocationResolver;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeView;
import app.project.picker.FileStorage;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.FixedNameV2;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.GeoCoderImpl;

/**
 * Dialog that edits one person's birth place, offering a map, a place search and a list of
 * candidate places; the map arrives asynchronously through the map-ready callback a().
 */
public class PlaceEditFragment extends DialogFragment implements OnMapReadyCallback, PlaceListAdapter.ItemListener {

    private static final String TAG = "PlaceEditFragment";

    /**
     * Holds the birth-place text that saveBirthPlace writes; it is filled from the person in
     * onMapReady and overwritten when a candidate is tapped.
     */
    public EditText placeNameField;
    public EditText searchBox;

    public View rootView;

    public Toolbar toolbar;
    public MapView mapView;
    public GoogleMap map;

    /**
     * Null until onMapReady; searchAddress checks for that, while buildPlaceList and
     * onAddressesFound use it directly.
     */
    public EventMapController mapMarkers;

    public PlaceListAdapter placeAdapter;

    /**
     * Model taken from the controller in onViewCreated and cast to PedigreeFragment to look up the
     * person.
     */
    public TreeView personStore;

    /**
     * Read from the arguments in onCreateView but resolved to a Person only in onMapReady.
     */
    public String personXref;
    public Person person;

    public PlaceEditController controller;

    /**
     * host and context are both set by attachHost; context supplies the strings for the save
     * toasts.
     */
    public PlaceEditHost host;
    public Context context;

    /**
     * Position of the last tapped candidate, or null if none was tapped; when set, saveBirthPlace
     * uses it instead of resolving the typed name.
     */
    public LatLng selectedLatLng;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        // On API 23 and up the super call also reaches onAttach(Activity), whose version check
        // keeps the host from being attached twice.
        super.onAttach(context);
        attachHost(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The xref must be among the arguments, since getArguments() is dereferenced without a
        // check.
        personXref = getArguments().getString("editXref");

        rootView = inflater.inflate(R.layout.fragment_place_edit, container, false);

        // Found here because onViewCreated calls its onCreate and onActivityCreated requests the
        // map from it.
        mapView = (MapView) rootView.findViewById(R.id.mapView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Asks for the map asynchronously; the map-ready callback fills person, mapMarkers and the
        // list, so those stay null until then.
        mapView.getMapAsync(this);
    }

    @Override
    public void onDestroy() {
        // MapView needs each lifecycle call forwarded to manage its resources; the null checks
        // cover calls that come before onCreateView set the view.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, "onLowMemory");
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // MapView.onCreate gets the saved state here, before onActivityCreated requests the map.
        mapView.onCreate(savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.locationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        placeAdapter = new PlaceListAdapter();
        recyclerView.setAdapter(placeAdapter);
        // Tapped rows call back into onPlaceSelected through this listener.
        placeAdapter.listener = this;

        // The host must already be attached; controller and model come from its chart data, viewed
        // as an ActionTarget.
        controller = host.getChartData();
        personStore = ((ActionTarget)controller).model;

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.toolbar_place_edit);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        searchBox = (EditText) rootView.findViewById(R.id.searchPlaceName);

        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Turning off horizontal scrolling with at most two lines lets long names wrap instead of
        // scrolling sideways.
        searchBox.setHorizontallyScrolling(false);
        searchBox.setMaxLines(2);

        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));

        rootView.findViewById(R.id.doSearchPlace).setOnClickListener(new SearchClickListener(this));

        placeNameField = (EditText) rootView.findViewById(R.id.editPlaceName);

        placeNameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        placeNameField.setHorizontallyScrolling(false);
        placeNameField.setMaxLines(2);

        placeNameField.setOnEditorActionListener(new KeyboardHideEditorListener(this));

        rootView.findViewById(R.id.doSavePlace).setOnClickListener(new SaveBirthPlaceClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and up onAttach(Context) already attached the host; older platforms call only
        // this overload, so it attaches the host itself.
        if (Build.VERSION.SDK_INT < 23) {
            attachHost(activity);
        }
    }

    /**
     * Stores the context and requires it to implement PlaceEditHost, replacing the bare
     * ClassCastException with one that names the required interface.
     */
    public final void attachHost(Context context) {
        this.context = context;
        try {
            host = (PlaceEditHost) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + PlaceEditHost.class.getName());
        }
    }

    /**
     * Returns true only for the help item, after opening help at the birthplace anchor; any other
     * item returns false as unhandled.
     */
    public final boolean handleHelpMenuItem(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.btn_help) {
            host.showHelpAnchor("#birthplace");
            return true;
        }
        return false;
    }

    /**
     * Uses person, so it only works once onMapReady has run.
     */
    void saveBirthPlace() {
        C.hideKeyboard(getActivity());

        String newPlaceName = placeNameField.getText().toString();
        LatLng latLng = selectedLatLng;

        // Something changed if the typed name differs, or a candidate was tapped whose position
        // differs from the stored one; for example, the same name with no tap gives the unchanged
        // toast, while the same name with a tapped new position saves.
        boolean newInfo = !newPlaceName.equals(person.birthPlace) ||
                (latLng != null && !latLng.equals(person.getLatLng()));

        if (newInfo) {
            person.birthPlace = newPlaceName;
            ActionTarget target = (ActionTarget) controller;
            if (latLng != null) {
                person.setLatLng(latLng);
            } else {
                // No map position picked: resolve the typed name through the place database
                MyLoc loc = ((LocationResolver) target.locationResolver).resolveLocation(newPlaceName);
                ((LocationResolver) target.locationResolver).startLookup();
                person.loc = loc;
            }
            // A fixed name is recorded only when the project and its tree name are known: Drive
            // projects save the whole fixed-name set as JSON to a file named from the tree, others
            // go through the location resolver.
            Project project = ((PedigreeFragment) target.model).getProject();
            if (project != null && project.treeName != null) {
                if (project.gdrive) {
                    // latLng is null here when no candidate was tapped and the name was resolved
                    // instead.
                    FixedNameV2 fixedName = new FixedNameV2(person.xref, newPlaceName, latLng);
                    ((PedigreeFragment) target.model).putFixedName(fixedName);
                    C.saveJsonToDrive(((PedigreeFragment) target.model).state.fixedNames, FileStorage.fixesFileName(project.treeName), target.driveSession, target.activity);
                } else {
                    ((LocationResolver) target.locationResolver).addFixedName(project.treeName, person, newPlaceName);
                }
            }
            host.showToast(context.getString(R.string.edt_birth_place_changed, person.birthPlace), 0);
        } else {
            host.showToast(context.getString(R.string.edt_birth_place_unchanged), -1);
        }
    }

    /**
     * Does nothing until the map is ready, and only clears the markers when the network is
     * unavailable.
     */
    void searchAddress(String placeName) {
        C.hideKeyboard(getActivity());

        if (mapMarkers != null) {
            mapMarkers.clearMarkers();
            GeoCoderImpl geoCoder = (GeoCoderImpl) ((ActionTarget)controller).geoCoder;
            if (geoCoder.isNetworkAvailable()) {
                C.executeParallel(
                        new NearbyLookupTask(geoCoder, placeName, 5), new Void[0]
                );
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setOnMarkerDragListener(new NoOpMarkerDragListener(this));

        // The person is looked up here, once the map exists, because everything below needs both.
        person = ((PedigreeFragment) personStore).findPerson(personXref);

        mapMarkers = new EventMapController(context, map, mapView);
        mapMarkers.showMarkers();

        toolbar.setTitle(R.string.edt_birth_place);
        toolbar.setSubtitle(person.name);

        placeNameField.setText(person.birthPlace);

        // The first list holds at most the person's current place.
        displayPlaces(buildPlaceList());
    }

    /**
     * Clears every marker and starts a fresh list with the person's current place when it has a
     * position, so each redisplay keeps that place first and marked; a person with no position
     * gives an empty list.
     */
    public final List<PlaceResult> buildPlaceList() {
        List<PlaceResult> placeList = new ArrayList<>();
        mapMarkers.clearMarkers();
        if (person.getLatLng() != null) {
            placeList.add(new PlaceResult(person.birthPlace, person.getLatLng()));
            mapMarkers.addMarker(person.getLatLng(), person.birthPlace, true);
        }
        return placeList;
    }

    /**
     * Replaces the adapter's list and signals a full data change through its observable, then
     * posts marker drawing to a Handler on the current thread so it runs after this call returns.
     */
    public final void displayPlaces(List<PlaceResult> placeList) {
        placeAdapter.places = placeList;
        placeAdapter.mObservable.notifyChanged();

        new Handler().post(new DrawMarkersRunnable(this));
    }

    /**
     * Only fills the form; nothing is stored until saveBirthPlace runs.
     */
    public void onPlaceSelected(PlaceResult placeResult) {
        placeNameField.setText(placeResult.name);
        selectedLatLng = placeResult.latLng;
        C.hideKeyboard(getActivity());
    }

    /**
     * Static so it can be called with just an activity; it acts only if the fragment in the
     * full-screen container is a PlaceEditFragment, and otherwise drops the results.
     */
    public static void onAddressesFound(Activity activity, List<Address> addresses) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
        if (fragment instanceof PlaceEditFragment) {
            PlaceEditFragment placeEditFragment = (PlaceEditFragment) fragment;
            List<PlaceResult> placeList = placeEditFragment.buildPlaceList();

            // A null list shows a toast but still shows the person's own place; an empty list adds
            // nothing and shows no toast.
            if (addresses != null) {
                for (Address address : addresses) {
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    String addressLine = GeoCoderImpl.formatAddress(address, true);
                    placeList.add(new PlaceResult(addressLine, latLng));
                    placeEditFragment.mapMarkers.addMarker(latLng, addressLine, true);
                }
            } else {
                placeEditFragment.host
                        .showToast("No match", -1);
            }
            placeEditFragment.displayPlaces(placeList);
        }
    }

    /**
     * Must be implemented by the hosting activity; attachHost enforces it.
     */
    public interface PlaceEditHost {

        ChartData getChartData();

        void showHelpAnchor(String anchor);

        void showToast(String errorMessage, int duration);

        void onBackPressed();
    }

    /**
     * One candidate row: its name is shown, and a tap copies its latLng into selectedLatLng.
     */
    public static class PlaceResult {

        public String name;
        public LatLng latLng;

        public PlaceResult(String name, LatLng latLng) {
            this.name = name;
            this.latLng = latLng;
        }
    }

    /**
     * Has no methods; the code views implementations as ActionTarget through casts.
     */
    public interface PlaceEditController {

    }
}
