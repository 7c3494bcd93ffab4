/*
 * Robolectric tests that merge a second GEDCOM tree into the chart of family.ged and check the
 * merge panel, its dialogs and the people that result. Every test first runs startMerge, which
 * imports the other tree, backs out, imports family.ged and opens the other tree from the toolbar,
 * so family is the local tree and the other is the second project. After each click the tests call
 * TestSupport.idle so posted work finishes, and draw before checking whether a panel control is
 * shown. Results are read from dialog texts, the toolbar title, the chart's state and the merger
 * held by the chart fragment.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import app.chart.draw.NodeState;
import app.chart.panel.ChartFragment;
import app.main.core.AppSettings;
import app.pedigree.merge.TreeMerger;
import app.ui.PersonInfoListFragment;
import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.model.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    /**
     * Picks the file through TestSupport and polls until the chart on top belongs to that very
     * tree; checking treeName keeps the wait from ending early on a chart that still shows a tree
     * opened before.
     */
    static ChartFragment importTree(MainActivity activity, String name) throws Exception {
        TestSupport.pickFile(activity, TestSupport.gedFile(name));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment
                && ((ChartFragment) TestSupport.top(activity)).state.project.treeName.equals(name));
        return (ChartFragment) TestSupport.top(activity);
    }

    /** Lays out and draws the screen: the chart refreshes the panel's merge controls as it draws. */
    static void draw(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at a fixed, exact 1080 by 1920 so the layout does not depend
        // on the runner's display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The canvas wraps a real ARGB bitmap of the same size, so the draw pass covers the whole
        // laid-out screen.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    static void openTreeRow(MainActivity activity, String name) {
        ViewGroup rows = TestSupport.top(activity).getView().findViewById(R.id.list);
        // texts returns a list, so contains compares whole strings: a row is clicked only if one
        // of its texts equals the name, and every such row is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestSupport.texts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).performClick();
        }
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
    }

    /** Imports both trees, opens family.ged, then opens the other tree through "open another tree". */
    static ChartFragment startMerge(MainActivity activity, String other) throws Exception {
        // The other tree is imported first so it is already in the project list when family.ged's
        // chart asks to open another tree.
        importTree(activity, other);
        // Back leaves the first chart before the second import starts.
        activity.onBackPressed();
        TestSupport.idle();
        ChartFragment chart = importTree(activity, "family.ged");
        ((Toolbar) chart.rootView.findViewById(R.id.toolbarTop)).getMenu()
                .performIdentifierAction(R.id.btn_open_another_tree, 0);
        // Lets the menu action finish so the tree list is on top before its rows are searched.
        TestSupport.idle();
        openTreeRow(activity, other);
        // Without this draw the merge controls that the tests click and check are not yet
        // refreshed.
        draw(activity);
        return (ChartFragment) TestSupport.top(activity);
    }

    /**
     * Returns the first text found under the toolbar title view, which is the shown tree's name
     * without its extension.
     */
    static String title(ChartFragment chart) {
        return TestSupport.texts(chart.rootView.findViewById(R.id.toolbarTitle)).get(0);
    }

    @Test
    public void mergeIsSavedAsThirdTreeWithThePeopleOfBoth() throws Exception {
        MainActivity activity = TestSupport.start();
        ChartFragment chart = startMerge(activity, "relatives.ged");
        // Right after startMerge the second tree is the one displayed, its radio button is checked
        // and the merge button is visible.
        assertEquals("relatives", title(chart));
        assertTrue(((RadioButton) chart.rootView.findViewById(R.id.rbProjectTwo)).isChecked());
        assertTrue(chart.rootView.findViewById(R.id.ivDoMerge).isShown());

        chart.rootView.findViewById(R.id.ivDoMerge).performClick();
        TestSupport.idle();
        // The summary dialog's second text lists the counts; for these two files 2 persons are
        // added and 3 match fully.
        assertTrue(TestSupport.dialogTexts().get(1).contains("Added: 2\nFully matching: 3"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        draw(activity);
        // Closing the summary switches the display back to the local tree and brings up the save
        // button.
        assertEquals("family", title(chart));
        assertTrue(chart.rootView.findViewById(R.id.ivSaveMergeResult).isShown());

        chart.rootView.findViewById(R.id.ivSaveMergeResult).performClick();
        TestSupport.idle();
        // The proposed name joins the local tree's title and the other file's full name with a
        // union sign.
        assertTrue(TestSupport.dialogTexts().contains("family ∪ relatives.ged"));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.saveTreeName)).setText("family and relatives");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        draw(activity);
        // Saving closes the merge details panel.
        assertFalse(chart.rootView.findViewById(R.id.mergeDetails).isShown());

        activity.onBackPressed();
        TestSupport.idle();
        openTreeRow(activity, "family and relatives");
        ChartFragment merged = (ChartFragment) TestSupport.top(activity);
        assertEquals("family and relatives", title(merged));
        // 8 people: the 6 that family.ged lists in PeopleTest's search plus the 2 added by the
        // merge.
        assertEquals(8, merged.state.people.size());
        Person kari = merged.state.getPerson("@I3@");
        // The local person @I3@ now has a father taken over from the other tree.
        assertEquals("Johan Hansen", kari.cache.father.name);
        assertEquals("Liv Nordmann", merged.state.getPerson("@I6@").name);

        // A tree named without a dot offers its whole name in the next merge's name.
        ((Toolbar) merged.rootView.findViewById(R.id.toolbarTop)).getMenu().performIdentifierAction(R.id.btn_open_another_tree, 0);
        TestSupport.idle();
        openTreeRow(activity, "relatives.ged");
        draw(activity);
        // The panel is looked up on whatever fragment is on top after the tree row opens, here the
        // merged tree's chart.
        TestSupport.top(activity).getView().findViewById(R.id.ivSaveMergeResult).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.dialogTexts().contains("family and relatives ∪ relatives.ged"));
    }

    @Test
    public void treesSwitchAndMatchedPersonsPairTheirRelatives() throws Exception {
        MainActivity activity = TestSupport.start();
        ChartFragment chart = startMerge(activity, "relatives.ged");
        // Each radio button switches the displayed tree, and the toolbar title follows it.
        chart.rootView.findViewById(R.id.rbProjectOne).performClick();
        assertEquals("family", title(chart));
        chart.rootView.findViewById(R.id.rbProjectTwo).performClick();
        assertEquals("relatives", title(chart));

        // The match button opens a list of candidate persons; it counts 3, and the second row is
        // picked.
        chart.rootView.findViewById(R.id.ivMatch).performClick();
        TestSupport.idle();
        PersonInfoListFragment match = (PersonInfoListFragment) TestSupport.top(activity);
        ViewGroup rows = match.rootView.findViewById(R.id.locationList);
        assertEquals("3", match.countText.getText().toString());
        assertEquals("Kari Hansen", TestSupport.texts(rows.getChildAt(1)).get(0));
        rows.getChildAt(1).performClick();
        TestSupport.idle();
        // Picking a candidate returns to the same chart fragment instance and makes the pair the
        // probands of the local and remote trees in the merger.
        assertTrue(TestSupport.top(activity) == chart);
        TreeMerger merger = (TreeMerger) chart.merger;
        assertEquals("@I3@", merger.localTree.proband.xref);
        assertEquals("@P3@", merger.remoteTree.proband.xref);

        chart.rootView.findViewById(R.id.ivDoMerge).performClick();
        TestSupport.idle();
        // Merging from the chosen pair still adds 2 persons but reports only 1 fully matching,
        // against 3 when merging as first opened.
        assertTrue(TestSupport.dialogTexts().get(1).contains("Added: 2\nFully matching: 1"));
        // The pair's relatives were paired too, so the local proband gains the remote tree's
        // father.
        assertEquals("Johan Hansen", merger.localTree.proband.cache.father.name);

        // Stopping resets the merger, shows the local tree again and hides the merge details.
        chart.rootView.findViewById(R.id.ivStopMerging).performClick();
        draw(activity);
        assertEquals("family", title(chart));
        assertFalse(merger.isInitialized());
        assertFalse(chart.rootView.findViewById(R.id.mergeDetails).isShown());
    }

    @Test
    public void copyMarkedByLongPressIsLeftOutOfSavedTree() throws Exception {
        MainActivity activity = TestSupport.start();
        ChartFragment chart = startMerge(activity, "relatives.ged");
        chart.rootView.findViewById(R.id.ivDoMerge).performClick();
        TestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        draw(activity);

        // Finds the node drawn for the named person so the long press can land on it.
        ChartImpl view = (ChartImpl) chart.chart;
        NodeState johan = null;
        for (NodeState node : view.layout.getSectors()) {
            if (node.person.name.equals("Johan Hansen")) johan = node;
        }
        // Node centres are in chart coordinates; mapping them through drawMatrix gives the view
        // pixels a touch event needs.
        float[] point = {johan.centerX, johan.centerY};
        view.drawMatrix.mapPoints(point);
        // Down, one second of main-looper time and Up at the same point form a long press, which
        // marks this copy.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        // One second outlasts the usual long-press timeout, so the pending long-press callback
        // runs before Up arrives.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1], 0));

        chart.rootView.findViewById(R.id.ivSaveMergeResult).performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The marked copy is left out: 7 people instead of the 8 a full save gives, and @I3@ keeps
        // no father.
        assertEquals(7, chart.state.people.size());
        assertEquals(null, chart.state.getPerson("@I3@").cache.father);
        // The next session's copies take a base past the one of the saved copies
        assertTrue(chart.state.people.keySet().stream().anyMatch(id -> id.startsWith("a#")));
        // The base is stored as a char code; the default 'a' makes this check fail unless 'b' was
        // written.
        assertEquals('b', AppSettings.preferences.getInt("idBase", 'a'));
    }

    @Test
    public void mergedPersonShowsTheBirthYearOfItsNewDate() throws Exception {
        MainActivity activity = TestSupport.start();
        // kin.ged gives the proband a new birth date; after the merge the life span shows its year
        // 1951 with an open end.
        ChartFragment chart = startMerge(activity, "kin.ged");
        chart.rootView.findViewById(R.id.ivDoMerge).performClick();
        TestSupport.idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        draw(activity);
        assertEquals("1951 – ", TestSupport.texts(chart.rootView.findViewById(R.id.pLifeSpan)).get(0));
    }
}
