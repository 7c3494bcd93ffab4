/*
 * Robolectric tests of adding, opening, reloading and deleting family trees. A tree enters the app
 * when TestSupport.pickFile delivers a GEDCOM file, copied from the test resources, as the
 * picker's result. Parsing runs in the background, so tests either poll with TestSupport.waitFor
 * until the chart or a dialog shows, or wait on FileStorage.executor, and then run the main
 * looper. Back from the chart returns to the tree list; its rows are found by their text, and
 * their refresh and delete buttons are pressed directly. openDrawer and click press views without
 * running the looper, so callers idle where the next step needs it.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.pedigree.merge.PedigreeFragment;
import app.project.picker.FileStorage;
import no.landalix.rootsmap.fragments.WebFragment;
import no.landalix.rootsmap.model.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TreesTest {

    @Test
    public void addTreeButtonAndDrawerOpenImportDialog() {
        MainActivity activity = TestSupport.start();
        activity.findViewById(R.id.newProject).performClick();
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the import sources; its first item is chosen through the list view and
        // confirmed with OK.
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).containsAll(java.util.List.of("Local file", "Dropbox")));
        ListView sources = dialog.getListView();
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The picker waits for the storage permission, then opens.
        assertEquals(41, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // The permission is granted in Robolectric before the callback is called by hand, so a
        // permission check made inside the callback sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(41, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        // The drawer's import item opens the same dialog with the choice remembered; Help opens the guide.
        openDrawer(activity);
        click(activity.navigationView, "Import GEDCOM file");
        TestSupport.idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item is still checked, so the source picked earlier is remembered by the new
        // dialog.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // The neutral button opens the user guide at its getting-started anchor.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        WebFragment help = (WebFragment) TestSupport.top(activity);
        assertTrue(help.getArguments().getString("url").endsWith("/userguide.html#getstarted"));
    }

    @Test
    public void addTreeFromLocalFileOpensChart() throws Exception {
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        // waitFor polls every 20 milliseconds for up to 20 seconds until the parse has put the
        // chart on top.
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("Ola Nordmann"));
        activity.onBackPressed();
        TestSupport.idle();
        // After back, the row shows the file name, the root person and the counts: six persons
        // over three generations.
        assertEquals(java.util.List.of("family.ged", "Ola Nordmann", "6 persons, 3 generations"), TestSupport.texts(TestSupport.row(activity, "family.ged")));
        // The people keep their families, events, notes and sources.
        PedigreeFragment tree = (PedigreeFragment) ((ActionTarget) activity.presenter).model;
        // A tree added from a file starts in the ancestor perspective.
        assertEquals(Project.TREE_PERSPECTIVE.ANCESTOR, tree.getProject().treePerspective);
        // People are looked up by their GEDCOM cross-reference ids.
        Person ola = tree.findPerson("@I1@");
        assertEquals("@I2@", ola.fatherId);
        assertEquals("@I3@", ola.motherId);
        assertEquals("12 MAR 1950", ola.birthDate);
        assertEquals("Bergen, Norway", ola.birthPlace);
        // Notes and citations are kept as HTML fragments, with line ends turned into br tags.
        assertEquals("Ola wrote the family book.<br>", ola.extra.personNotes.get(0));
        assertEquals("<strong>Parish register of Bergen<br></strong><i>p. 12</i>", ola.extra.personCitations.get(0));
        Person per = tree.findPerson("@I2@");
        assertEquals(java.util.List.of("@I1@", "@I6@"), per.children);
        assertEquals(java.util.List.of("@I3@"), per.spouses);
        assertEquals("1990", per.deathDate);
        assertEquals("Oslo, Norway", per.deathPlace);
        assertEquals(1, per.extra.familyEvents.size());
    }

    @Test
    public void backOnProgressDialogCancelsImport() throws Exception {
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // The parse runs on the storage executor: wait until it has ended and posted its result.
        FileStorage.executor.submit(() -> { }).get();
        TestSupport.idle();
        // Neither the chart nor a row for the file appears, so the cancelled parse left no result.
        assertFalse(TestSupport.top(activity) instanceof ChartFragment);
        assertFalse(TestSupport.texts(activity.getWindow().getDecorView()).contains("family.ged"));
    }

    @Test
    public void storedTreeSurvivesRestartAndOpensFromCache() throws Exception {
        MainActivity first = TestSupport.start();
        File file = TestSupport.gedFile("family.ged");
        TestSupport.pickFile(first, file);
        TestSupport.waitFor(() -> TestSupport.top(first) instanceof ChartFragment);
        // Queued storage work ends before the source file is deleted, so the next open can only
        // come from the cache.
        FileStorage.executor.submit(() -> { }).get();
        Files.delete(file.toPath());

        // A second start builds a new activity over the same preferences and files, as a restart
        // of the app would.
        MainActivity activity = TestSupport.start();
        // Back on the loading dialog cancels the open, even when the cache read has already ended.
        TestSupport.row(activity, "family.ged").performClick();
        // The cache read ends first, so the back press tests cancelling after the read rather than
        // during it.
        FileStorage.executor.submit(() -> { }).get();
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        TestSupport.idle();
        assertFalse(TestSupport.top(activity) instanceof ChartFragment);
        // A second click, left alone, opens the chart from the cache.
        TestSupport.row(activity, "family.ged").performClick();
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("Ola Nordmann"));
    }

    @Test
    public void reloadOpensChartOrShowsFileNotFoundOrCannotLoad() throws Exception {
        MainActivity activity = TestSupport.start();
        // A malformed file makes no tree.
        TestSupport.pickFile(activity, TestSupport.gedFile("broken.ged"));
        // For a malformed file the parse ends in a Cannot load dialog; its second text, after the
        // title, is the parser's message.
        TestSupport.waitFor(() -> TestSupport.dialogTexts().contains("Cannot load broken.ged"));
        assertTrue(TestSupport.dialogTexts().get(1).startsWith("Does not appear to be a valid gedcom file"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        File file = TestSupport.gedFile("family.ged");
        TestSupport.pickFile(activity, file);
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        activity.onBackPressed();
        TestSupport.idle();
        // The broken file left no row in the list.
        assertFalse(TestSupport.texts(activity.findViewById(R.id.list)).contains("broken.ged"));
        // The refresh button reloads the tree from its file and reopens the chart.
        TestSupport.row(activity, "family.ged").findViewById(R.id.refreshButton).performClick();
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        activity.onBackPressed();
        TestSupport.idle();

        Files.delete(file.toPath());
        // With the file gone, the File not found dialog is up after a single looper run, with no
        // wait on the background.
        TestSupport.row(activity, "family.ged").findViewById(R.id.refreshButton).performClick();
        TestSupport.idle();
        assertEquals(java.util.List.of("File not found", "The file of family.ged cannot be found. Add the tree again to load it.", "OK"),
                TestSupport.dialogTexts());

        // Broken content now sits under the listed file name, so the next reload fails to parse
        // rather than failing to find the file.
        Files.copy(TestSupport.gedFile("broken.ged").toPath(), file.toPath());
        TestSupport.row(activity, "family.ged").findViewById(R.id.refreshButton).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogTexts().contains("Cannot load family.ged"));
        // OK on the Cannot load dialog opens a page of the user guide.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(((WebFragment) TestSupport.top(activity)).getArguments().getString("url").contains("/userguide.html#"));
    }

    @Test
    public void demoTreeOpensFromTheAppsAssets() {
        MainActivity activity = TestSupport.start();
        TestSupport.row(activity, "Kings and Queens of Europe.ged").performClick();
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        // The chart opens with George V as the selected person.
        assertEquals("George V", ((ChartFragment) TestSupport.top(activity)).state.selected.name);
        activity.onBackPressed();
        TestSupport.idle();
        // After the chart has been opened, the row shows 13 persons over 5 generations.
        assertTrue(TestSupport.texts(TestSupport.row(activity, "Kings and Queens of Europe.ged")).contains("13 persons, 5 generations"));
    }

    @Test
    public void deleteRemovesRowAndCache() throws Exception {
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        activity.onBackPressed();
        TestSupport.idle();
        // The test waits for the storage executor before it checks the cache file on disk.
        FileStorage.executor.submit(() -> { }).get();
        // The cache file's name is the tree name followed by .person, inside the activity's cache
        // directory.
        File cache = new File(activity.getCacheDir(), "family.ged.person");
        assertTrue(cache.exists());
        // A tree added from a file is deleted without a question: after one looper run both the
        // cache file and the row are gone.
        TestSupport.row(activity, "family.ged").findViewById(R.id.deleteButton).performClick();
        TestSupport.idle();
        assertFalse(cache.exists());
        assertNull(TestSupport.row(activity, "family.ged"));
        // The bundled demo tree asks first.
        TestSupport.row(activity, "Kings and Queens of Europe.ged").findViewById(R.id.deleteButton).performClick();
        // The demo tree first shows a confirmation whose first text is the question; OK then
        // removes its row.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this tree from the list?", TestSupport.texts(confirm.getWindow().getDecorView()).get(0));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNull(TestSupport.row(activity, "Kings and Queens of Europe.ged"));
    }

    /**
     * Clicks each direct ImageButton child of the toolbar without running the looper, unlike
     * StartTest.clickNavigation.
     */
    static void openDrawer(MainActivity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /**
     * Only direct children are searched, and the text must match exactly; every matching child is
     * clicked.
     */
    static void click(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) child.performClick();
        }
    }
}
