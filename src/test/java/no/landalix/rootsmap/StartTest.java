/*
 * Robolectric tests of MainActivity's start-up and navigation. They observe the fragment in the
 * full-screen container, the page its WebView last loaded, the texts of visible views, stored
 * preferences and the dialogs Robolectric records. startFresh leaves the preferences as they are,
 * so the welcome or version page can appear. start first stores version 1.0.0, so the tree list
 * comes up. clickNavigation and clickDrawerItem press views and then run the main looper, so a
 * test can check the resulting screen straight after.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.main.core.AppSettings;
import app.pedigree.merge.PedigreeFragment;
import app.ui.AboutFragment;
import app.ui.ProjectListFragment;
import app.ui.SettingsFragment;
import no.landalix.rootsmap.fragments.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Robolectric gives each test a fresh application, so these preferences are empty in every
     * test until the test writes them.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Casts the top fragment to WebFragment, so calling this while another screen is on top throws
     * ClassCastException.
     */
    private static String pageUrl(MainActivity activity) {
        return shadowOf(((WebFragment) TestSupport.top(activity)).webView).getLastLoadedUrl();
    }

    /** Clicks the toolbar's navigation button. */
    static void clickNavigation(View root) {
        android.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        // Each direct ImageButton child of the toolbar is clicked; if the toolbar held more than
        // one, all would be pressed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Runs the main looper so that work the click queued there has happened before the caller
        // checks the screen.
        TestSupport.idle();
    }

    /** Clicks the drawer row with this title. */
    static void clickDrawerItem(MainActivity activity, String title) {
        // Only direct children of navigationView are searched, and the title must match exactly;
        // with no match nothing is clicked.
        for (int i = 0; i < activity.navigationView.getChildCount(); i++) {
            View row = activity.navigationView.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) row.performClick();
        }
        TestSupport.idle();
    }

    @Test
    public void firstStartShowsWelcomeThenTreeList() {
        // No version is stored yet, so this counts as a first start and the welcome0 page is
        // shown.
        MainActivity activity = TestSupport.startFresh();
        assertTrue(pageUrl(activity).endsWith("/user/messages/welcome0.html"));
        WebFragment web = (WebFragment) TestSupport.top(activity);
        assertFalse(web.rootView.findViewById(R.id.hlp_privacy_checkbox).isShown());
        web.rootView.findViewById(R.id.hlp_get_started).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("Kings and Queens of Europe.ged"));
        // Leaving the welcome page has stored 1.0.0, the same value TestSupport.start writes to
        // skip the first-start pages.
        assertEquals("1.0.0", prefs().getString("version", null));
    }

    @Test
    public void storedMessageComesBackUntilDismissed() {
        MainActivity activity = TestSupport.startFresh();
        WebFragment web = (WebFragment) TestSupport.top(activity);
        ((CheckBox) web.rootView.findViewById(R.id.hlp_shownext_checkbox)).setChecked(true);
        // With the show-next box ticked, the welcome page comes back on the next start. Pressed
        // without the box, the third start goes straight to the tree list.
        web.rootView.findViewById(R.id.hlp_get_started).performClick();
        TestSupport.idle();
        activity = TestSupport.startFresh();
        assertTrue(pageUrl(activity).endsWith("/user/messages/welcome0.html"));
        ((WebFragment) TestSupport.top(activity)).rootView.findViewById(R.id.hlp_get_started).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.top(TestSupport.startFresh()) instanceof ProjectListFragment);
    }

    @Test
    public void versionChangeShowsVersionPageOnlyForANewVersion() {
        // 0.9.0 differs from 1.0.0 within the first five characters, so this start counts as a new
        // version and loads the page named after 1.0.0.
        prefs().edit().putString("version", "0.9.0").commit();
        MainActivity activity = TestSupport.startFresh();
        assertTrue(pageUrl(activity).endsWith("/user/version/1.0.0.html"));
        // A change after the fifth character is no new version
        prefs().edit().putString("version", "1.0.0b").remove("messageUrl").commit();
        // messageUrl is removed so that no page stored by the previous start is shown again; the
        // start reaches the tree list and the stored version is rewritten to 1.0.0.
        assertTrue(TestSupport.top(TestSupport.startFresh()) instanceof ProjectListFragment);
        assertEquals("1.0.0", prefs().getString("version", null));
    }

    @Test
    public void onCreateSetsDefaultsLanguageAndTheme() {
        // The version is preset so that the start skips the first-start pages and only the
        // defaults and language handling are seen.
        prefs().edit().putString("version", "1.0.0").putString("pref_language", "no").commit();
        MainActivity activity = TestSupport.startFresh();
        assertEquals(12, prefs().getInt("pref_chart_text_size", 0));
        // The stored code no is replaced by nb, both in the preferences and in the locale of the
        // activity's resources.
        assertEquals("nb", prefs().getString("pref_language", null));
        assertEquals("nb", activity.getResources().getConfiguration().locale.getLanguage());
        // 0xFFFFFFFF is an int literal equal to -1, which is opaque white as an ARGB colour; the
        // zero delta below makes the float check exact.
        assertEquals(0xFFFFFFFF, AppSettings.chartTextColor);
        assertEquals(0.6f, AppSettings.colorSaturation, 0f);
    }

    @Test
    public void rotationKeepsTheLoadedTree() throws Exception {
        prefs().edit().putString("version", "1.0.0").commit();
        // The controller is kept, not only the activity, so the same activity can be recreated as
        // on a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // pickFile delivers the file as the picker's result. waitFor then polls until the
        // background parse has put the chart on top.
        TestSupport.pickFile(controller.get(), TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> TestSupport.top(controller.get()) instanceof ChartFragment);
        // The model is taken before recreation. assertSame then checks that the new activity's
        // presenter holds this very object and the same people, not a reloaded copy.
        PedigreeFragment data = (PedigreeFragment) ((ActionTarget) controller.get().presenter).model;
        Object people = data.state.people;
        controller.recreate();
        TestSupport.idle();
        MainActivity activity = controller.get();
        assertSame(data, ((ActionTarget) activity.presenter).model);
        assertSame(people, data.state.people);
        assertTrue(TestSupport.top(activity) instanceof ChartFragment);
    }

    @Test
    public void treeListHasItsToolbarButtonsAndRows() {
        // Registers a Play Store billing service, so the billing client can connect before the
        // upgrade button is checked.
        TestSupport.installStore();
        MainActivity activity = TestSupport.start();
        View root = TestSupport.top(activity).getView();
        android.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        assertEquals("Select a tree", toolbar.getTitle());
        assertEquals(View.VISIBLE, root.findViewById(R.id.upgrade).getVisibility());
        assertEquals("1.0.0", ((TextView) root.findViewById(R.id.version)).getText().toString());

        root.findViewById(R.id.newProject).performClick();
        // Add tree shows its dialog straight away, before any looper run.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        root.findViewById(R.id.hlp_rate_kinsmap).performClick();
        assertEquals("market://details?id=com.example.familytree",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // The project goes straight into the model's map, so it can reach the list only through
        // the refresh that the swipe starts.
        Project project = new Project();
        project.treeName = "Pulled.ged";
        ((PedigreeFragment) ((ActionTarget) activity.presenter).model).projects.put(project.treeName, project);
        View swipe = root.findViewById(R.id.swiperefresh);
        // obtain takes down time, event time, action, x, y and meta state. This is a press at (10,
        // 0) and a move 2000 pixels down ten milliseconds later.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        TestSupport.idle();
        assertTrue(TestSupport.texts(root).contains("Pulled.ged"));

        // The help item opens welcome.html, not the welcome0.html of a first start.
        toolbar.getMenu().performIdentifierAction(R.id.btn_help, 0);
        TestSupport.idle();
        assertTrue(pageUrl(activity).endsWith("/user/messages/welcome.html"));
    }

    @Test
    public void drawerOpensAndItsItemsOpenTheirScreens() {
        MainActivity activity = TestSupport.start();
        clickNavigation(TestSupport.top(activity).getView());
        assertTrue(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        // The drawer header shows the version name followed by Free.
        assertEquals("1.0.0 Free", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());

        clickDrawerItem(activity, "About RootsMap");
        // Picking a drawer item also closes the drawer.
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertTrue(TestSupport.top(activity) instanceof AboutFragment);
        clickDrawerItem(activity, "Settings");
        assertTrue(TestSupport.top(activity) instanceof SettingsFragment);
        clickDrawerItem(activity, "Help");
        assertTrue(pageUrl(activity).endsWith("/userguide.html#getstarted"));
        clickDrawerItem(activity, "Trees");
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        // After About, Settings and Help were opened, Trees leaves an empty back stack.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        clickDrawerItem(activity, "Import GEDCOM file");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Where is the GEDCOM file?", shadowOf(dialog).getTitle().toString());

        // System.out is swapped for a buffer while Debug runs, and restored in finally so that a
        // failing click cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        System.setOut(new PrintStream(dump));
        try {
            clickDrawerItem(activity, "Debug");
        } finally {
            System.setOut(out);
        }
        assertTrue(dump.toString().contains("ProjectListFragment"));
    }

    @Test
    public void backClosesDrawerThenStepsBackThenClosesApp() {
        MainActivity activity = TestSupport.start();
        clickNavigation(TestSupport.top(activity).getView());
        // The first back only closes the open drawer and leaves the tree list on top.
        activity.onBackPressed();
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        clickNavigation(TestSupport.top(activity).getView());
        clickDrawerItem(activity, "About RootsMap");
        // Back from About needs a looper run before the tree list is on top again.
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        assertFalse(activity.isFinishing());
        // With only the tree list left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
