/*
 * Robolectric tests of person search, the person info screen, place editing and the lookup of
 * place names on the chart of family.ged. Geocoder is replaced by TestGeocoder, whose static
 * answers map a test fills before starting the activity and the @Before method empties, so a name
 * with no entry finds nothing and its lookup counts as failing. The tests open the tree through
 * openFamily and reach the LocationResolver through the activity's presenter to wait on its active
 * lookup and inspect its pending queue. Results are read from fragment fields, view texts and the
 * tint of the birth-place status icon after TestSupport.idle or waitFor lets posted work finish.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.main.core.AppSettings;
import app.pedigree.merge.LocationResolver;
import app.project.picker.FileStorage;
import app.ui.InfoFragment;
import app.ui.PersonListFragment;
import app.ui.PlaceEditFragment;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PeopleTest.TestGeocoder.class)
public class PeopleTest {

    /** Android's Geocoder answering the names that a test gives it (Robolectric's own shadow leaves the blocking lookup unanswered). */
    @Implements(Geocoder.class)
    public static class TestGeocoder {
        /**
         * Keyed by the trimmed place name; static so a test can fill it before app code creates a
         * Geocoder.
         */
        static final Map<String, List<Address>> answers = new HashMap<>();

        @Implementation
        protected static boolean isPresent() {
            // Makes Geocoder.isPresent report true under the test runner.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Trims the query so padded names still match; an unknown name gives an empty list.
            List<Address> found = answers.getOrDefault(name.trim(), new ArrayList<>());
            // Caps the result at max: with two answers for "Bergen" and max 1, only the first is
            // returned.
            return found.subList(0, Math.min(max, found.size()));
        }
    }

    /**
     * Builds a US-locale address whose locality and feature name are both the given place, so
     * either field yields the same name.
     */
    static Address address(String locality, String country, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setCountryName(country);
        address.setLocality(locality);
        address.setFeatureName(locality);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Before
    public void clearAnswers() {
        // The map is static, so without clearing it one test's answers would carry over into the
        // next.
        TestGeocoder.answers.clear();
    }

    static ChartFragment openFamily(MainActivity activity) throws Exception {
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        return (ChartFragment) TestSupport.top(activity);
    }

    static LocationResolver resolver(MainActivity activity) {
        // Reaches the resolver through the presenter so tests can read its pending queue and
        // active lookup.
        return (LocationResolver) ((ActionTarget) activity.presenter).locationResolver;
    }

    static int statusColor(ChartFragment chart) {
        // Reads the colour of the PorterDuff filter tinting the birth-place status icon; the call
        // fails if no such filter is set.
        return ((PorterDuffColorFilter) ((ImageView) chart.rootView.findViewById(R.id.pBirthPlaceStatus)).getColorFilter()).getColor();
    }

    @Test
    public void personSearchFiltersAndMakesThePickProband() throws Exception {
        MainActivity activity = TestSupport.start();
        ChartFragment chart = openFamily(activity);
        ((Toolbar) chart.rootView.findViewById(R.id.toolbarTop)).getMenu()
                .performIdentifierAction(R.id.btn_person_search, 0);
        TestSupport.idle();
        PersonListFragment list = (PersonListFragment) TestSupport.top(activity);
        ViewGroup rows = list.rootView.findViewById(R.id.locationList);
        // All 6 people of family.ged are listed before filtering.
        assertEquals("6", list.countText.getText().toString());

        // The upper-case query still matches 4 names, so search ignores case; waitFor is needed
        // since the count changes after setQuery returns.
        list.searchView.setQuery("NORDMANN", false);
        TestSupport.waitFor(() -> "4".equals(list.countText.getText().toString()));
        // Each row holds three texts: name, birth year and place.
        assertEquals(List.of("Per Nordmann", "1920", "Oslo, Norway"), TestSupport.texts(rows.getChildAt(3)));
        rows.getChildAt(3).performClick();
        TestSupport.idle();
        // Picking a row returns to the same chart instance and makes that person the proband,
        // shown in the name field.
        assertTrue(TestSupport.top(activity) == chart);
        assertEquals("Per Nordmann", chart.state.proband.name);
        assertEquals("Per Nordmann", ((TextView) chart.rootView.findViewById(R.id.pName)).getText().toString());
    }

    @Test
    public void infoListsEventsNotesSourcesAndMapsThePlaces() throws Exception {
        // Only the proband's birth place has an answer, so the map tab later gets exactly one
        // marker.
        TestGeocoder.answers.put("Bergen, Norway", List.of(address("Bergen", "Norway", 60.39, 5.32)));
        MainActivity activity = TestSupport.start();
        ChartFragment chart = openFamily(activity);
        chart.rootView.findViewById(R.id.pInfo).performClick();
        TestSupport.idle();
        InfoFragment info = (InfoFragment) TestSupport.top(activity);
        // The info screen opens for the current proband and is titled with its name.
        assertEquals("Ola Nordmann", info.toolbar.getTitle().toString());
        ViewGroup events = info.rootView.findViewById(R.id.eventList);
        // The first event row holds type, date and place as separate texts.
        assertEquals(List.of("Birth", "12 MAR 1950", "Bergen, Norway"), TestSupport.texts(events.getChildAt(0)));
        assertEquals("Ola wrote the family book.", TestSupport.texts(info.rootView.findViewById(R.id.noteList)).get(0).trim());

        ((ViewGroup) info.tabs).getChildAt(1).performClick();
        // Tab 1 lists citations, each with the source title and page joined by a newline.
        assertTrue(TestSupport.texts(info.rootView.findViewById(R.id.citList)).get(0).startsWith("Parish register of Bergen\np. 12"));
        ((ViewGroup) info.tabs).getChildAt(2).performClick();
        // Markers appear only after the lookup, so the test waits; latitude is compared within
        // 0.001.
        TestSupport.waitFor(() -> info.mapView.map.markers.size() == 1);
        assertEquals(60.39, info.mapView.map.markers.get(0).options.position.latitude, 0.001);
        assertTrue(info.mapView.map.camera != null);

        // The event's info button shows that event's own note and citation, whose page differs
        // from the first citation in the list.
        events.getChildAt(0).findViewById(R.id.ivInfo).performClick();
        TestSupport.idle();
        assertTrue(info.rootView.findViewById(R.id.eventNotes).isShown());
        assertTrue(info.noteInfo.isShown());
        assertEquals("Born at home.", info.noteInfo.getText().toString().trim());
        assertTrue(info.citationInfo.isShown());
        assertTrue(info.citationInfo.getText().toString().startsWith("Parish register of Bergen\np. 3"));

        // Tapping the event place opens place editing for this person, whose name becomes the
        // subtitle.
        events.getChildAt(0).findViewById(R.id.eventPlace).performClick();
        TestSupport.idle();
        PlaceEditFragment edit = (PlaceEditFragment) TestSupport.top(activity);
        assertEquals("Ola Nordmann", edit.toolbar.getSubtitle().toString());
    }

    @Test
    public void placePickedInPlaceEditIsSavedAndShownOnTheChart() throws Exception {
        // Bare "Bergen" has two answers, but the stored "Bergen, Norway" has none, so the lookup
        // at start fails.
        TestGeocoder.answers.put("Bergen", List.of(address("Bergen", "Vestland", 60.39, 5.32),
                address("Bergenfield", "New Jersey", 40.92, -74.0)));
        MainActivity activity = TestSupport.start();
        ChartFragment chart = openFamily(activity);
        // Waits for the start-up lookup to end before checking its failing status and the indigo
        // icon.
        TestSupport.waitFor(() -> resolver(activity).activeLookup == null);
        assertEquals(MyLoc.LocStatus.LOOKUP_FAILING, chart.state.proband.loc.locStatus);
        View status = chart.rootView.findViewById(R.id.pBirthPlaceStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(AppSettings.indigo500, statusColor(chart));

        status.performClick();
        TestSupport.idle();
        PlaceEditFragment edit = (PlaceEditFragment) TestSupport.top(activity);
        // The name field starts with the stored place, while the search uses the text typed into
        // the search box.
        assertEquals("Bergen, Norway", edit.placeNameField.getText().toString());
        edit.searchBox.setText("Bergen");
        edit.rootView.findViewById(R.id.doSearchPlace).performClick();
        ViewGroup places = edit.rootView.findViewById(R.id.locationList);
        TestSupport.waitFor(() -> places.getChildCount() == 2);
        // A result row shows locality and country, so the first answer reads "Bergen, Vestland".
        assertEquals(List.of("Bergen, Vestland"), TestSupport.texts(places.getChildAt(0)));
        places.getChildAt(0).performClick();
        edit.rootView.findViewById(R.id.doSavePlace).performClick();
        // Saving the picked place confirms the change in a toast.
        assertEquals("Birth place changed to Bergen, Vestland", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        TestSupport.idle();
        assertEquals("Bergen, Vestland", ((TextView) chart.rootView.findViewById(R.id.pBirthPlace)).getText().toString());
        // Once a place is chosen the status icon turns from indigo to green.
        assertEquals(AppSettings.green500, statusColor(chart));

        // The fixed name is kept in the fixes file and applied when the tree opens again
        FileStorage.executor.submit(() -> { }).get();
        MainActivity again = TestSupport.start();
        ((ViewGroup) again.findViewById(R.id.list)).getChildAt(0).performClick();
        TestSupport.waitFor(() -> TestSupport.top(again) instanceof ChartFragment);
        assertEquals("Bergen, Vestland", ((ChartFragment) TestSupport.top(again)).state.proband.birthPlace);
    }

    @Test
    public void unresolvedPlacesAreLookedUpOnResumeWithProgress() throws Exception {
        // Only Oslo has an answer, so one queued place resolves and the rest fail.
        TestGeocoder.answers.put("Oslo, Norway", List.of(address("Oslo", "Norway", 59.91, 10.75)));
        // The activity is built through a controller rather than TestSupport.start so it can be
        // paused and resumed; a stored version is written first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("version", "1.0.0").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be restored; while it is unset, opening the tree
        // queues places without looking them up.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ChartFragment chart = openFamily(activity);
        LocationResolver resolver = resolver(activity);
        // 4 places wait in the queue and no lookup runs while offline.
        assertEquals(4, resolver.pendingLocations.size());
        assertNull(resolver.activeLookup);

        shadowOf(network).setActiveNetworkInfo(connected);
        // With the network back, pausing and resuming starts the queued lookup and its Locating
        // progress text.
        controller.pause().resume();
        View locating = chart.rootView.findViewById(R.id.locating);
        TestSupport.waitFor(() -> ((TextView) locating).getText().toString().startsWith("Locating"));
        TestSupport.waitFor(() -> resolver.activeLookup == null);
        // The progress view is hidden once the lookup ends.
        assertEquals(View.GONE, locating.getVisibility());
        Person per = chart.state.getPerson("@I2@");
        assertEquals(59.91, per.getLatLng().latitude, 0.001);
        // @I3@'s place has no answer and is marked failing, yet the queue still ends empty.
        assertEquals(MyLoc.LocStatus.LOOKUP_FAILING, chart.state.getPerson("@I3@").loc.locStatus);
        assertTrue(resolver.pendingLocations.isEmpty());
    }
}
