/*
 * Robolectric tests that drive MainActivity through its toolbar, list rows and dialogs, then check
 * two things: the activity's views and presenter state, and the local Drive store. That store is a
 * "drive" folder under the app's files dir, where each item is a subfolder read through its "meta"
 * properties file. Each test gets a fresh GedstoreServer, whose URL is written into the default
 * preferences, with import-to-Drive switched on, before any activity starts. Helpers reach into
 * the activity's presenter for the sync session and the project list, and the tests assert on
 * those.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.gdrive.GdriveSync;
import app.pedigree.merge.PedigreeFragment;
import app.project.picker.ProjectListPresenter;
import app.ui.PlaceEditFragment;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.internal.drive.DriveContentsImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import rest.GedstoreServer;

/** Drive sign-in, sync and storage, and the parsing server, as a user reaches them from the tree list. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    private GedstoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new GedstoreServer(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the server URL and the import flag are stored before
        // TestSupport.start builds an activity; driveGedcomLoadsHereWithoutImportToDrive
        // overwrites the flag afterwards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_api_url", server.url()).putBoolean("pref_import_to_gdrive", true).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static GdriveSync drive(MainActivity activity) {
        // Assumes the presenter is an ActionTarget whose driveSession is a GdriveSync; any other
        // presenter type fails the test with ClassCastException.
        return (GdriveSync) ((ActionTarget) activity.presenter).driveSession;
    }

    static ProjectListPresenter trees(MainActivity activity) {
        return (ProjectListPresenter) ((ActionTarget) activity.presenter).projectList;
    }

    /**
     * Fires the toolbar's Drive item through its menu rather than a view click. The same action
     * starts sign-in when signed out and signs out when signed in, as signInAtStartAndSignOut
     * shows.
     */
    static void pressDriveButton(MainActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.btn_gdrive, 0);
        TestSupport.idle();
    }

    /** Presses the Drive button and hands the sign-in activity's intent back as its result. */
    static void signIn(MainActivity activity) {
        pressDriveButton(activity);
        // Sign-in is started for a result. The test takes that pending intent, returns the same
        // intent as RESULT_OK data under request code 44, and then waits until the session reports
        // signedIn.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        activity.onActivityResult(44, Activity.RESULT_OK, signIn);
        TestSupport.waitFor(() -> drive(activity).signedIn);
    }

    static void open(MainActivity activity, String treeName) {
        // The row exists only once the list has loaded, so the wait must come before the click;
        // the second wait ends when the chart fragment is on top.
        TestSupport.waitFor(() -> TestSupport.row(activity, treeName) != null);
        TestSupport.row(activity, treeName).performClick();
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
    }

    /** The number of untrashed items of the local Drive with this title. */
    static int onDrive(String title) {
        return driveItems(title).size();
    }

    /** The folders of the untrashed items of the local Drive with this title. */
    static List<File> driveItems(String title) {
        List<File> found = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet, for example before any
        // sign-in. The loop turns that into an empty array, so the count is 0.
        File[] items = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drive").listFiles();
        for (File item : items == null ? new File[0] : items) {
            Properties meta = new Properties();
            try (InputStream in = new FileInputStream(new File(item, "meta"))) {
                meta.load(in);
            } catch (IOException e) {
                // An item whose meta file cannot be read fails the test rather than being skipped.
                throw new AssertionError(e);
            }
            // An item counts only if its title matches exactly and trashed is the string "false".
            // A trashed item, or one with no trashed property, is left out.
            if (title.equals(meta.getProperty("title")) && "false".equals(meta.getProperty("trashed"))) found.add(item);
        }
        return found;
    }

    @Test
    public void signInAtStartAndSignOut() throws Exception {
        MainActivity activity = TestSupport.start();
        signIn(activity);
        TestSupport.idle();
        assertEquals("user@localhost", ((TextView) activity.findViewById(R.id.driveEmail)).getText().toString());
        // A null color filter means the Drive icon is drawn untinted once the session is signed
        // in.
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_gdrive).getIcon().getColorFilter());
        // Sign-in leaves exactly one GEDSTORE item and one PROVISIONING_TAG item, and the tag's
        // data file holds an empty JSON object.
        assertEquals(1, onDrive("GEDSTORE"));
        assertEquals(1, onDrive("PROVISIONING_TAG"));
        assertEquals("{}", new String(Files.readAllBytes(new File(driveItems("PROVISIONING_TAG").get(0), "data").toPath())));

        // A second activity on the same stored state signs in by itself. It reaches signedIn
        // without starting any activity for a result and adds no second GEDSTORE item.
        MainActivity again = TestSupport.start();
        TestSupport.waitFor(() -> drive(again).signedIn);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(1, onDrive("GEDSTORE"));

        // With a session open, the button signs out and hides the email view. The next start stays
        // signed out and asks for nothing.
        pressDriveButton(again);
        assertFalse(drive(again).signedIn);
        assertEquals(View.GONE, again.findViewById(R.id.driveEmail).getVisibility());
        MainActivity signedOut = TestSupport.start();
        assertFalse(drive(signedOut).signedIn);
        assertNull(shadowOf(signedOut).getNextStartedActivityForResult());
    }

    @Test
    public void treeAndPlaceFixGoToDriveAndBack() throws Exception {
        // Both activities share one application and so one local Drive. other signs in first;
        // activity then imports and edits the tree, and other must see the tree only after syncing
        // its list.
        MainActivity other = TestSupport.start();
        signIn(other);
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        open(activity, "family.ged");
        activity.findViewById(R.id.pBirthPlaceStatus).performClick();
        // The wait also requires the place name field to be non-empty before the test overwrites
        // it.
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof PlaceEditFragment
                && ((EditText) activity.findViewById(R.id.editPlaceName)).getText().length() > 0);
        ((EditText) activity.findViewById(R.id.editPlaceName)).setText("Voss, Norway");
        activity.findViewById(R.id.doSavePlace).performClick();
        // Saving the place writes a family.ged.fixes item, and waiting for it puts the fix on
        // Drive before other syncs.
        TestSupport.waitFor(() -> onDrive("family.ged.fixes") == 1);

        // Before the sync_plist action, other has no row for the tree; the action pulls it in, and
        // the opened chart then shows the fixed place name.
        assertNull(TestSupport.row(other, "family.ged"));
        ((Toolbar) other.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.btn_sync_plist, 0);
        open(other, "family.ged");
        TestSupport.waitFor(() -> TestSupport.texts(other.getWindow().getDecorView()).contains("Voss, Norway"));
        PedigreeFragment tree = (PedigreeFragment) ((ActionTarget) other.presenter).model;
        // The tree reached through Drive still carries the person notes from the file, so the
        // first note of @I1@ begins with its original text.
        assertTrue(tree.state.extras.get("@I1@").personNotes.get(0).startsWith("Ola wrote the family book."));
    }

    /** Puts files on Drive, chooses Google Drive in the import dialog and picks the first new file that the picker offers. */
    static ArrayList<DriveId> pickFromDrive(MainActivity activity, String... names) throws Exception {
        // Records the folder names that already exist so the picked id is one created below. This
        // compares folder names with DriveId.id, and the sign-in items land in old.
        String[] before = new File(activity.getFilesDir(), "drive").list();
        List<String> old = before == null ? List.of() : Arrays.asList(before);
        DriveResourceClient drive = new DriveResourceClient(activity);
        for (String name : names) {
            DriveContentsImpl contents = (DriveContentsImpl) drive.createContents().getResult();
            // Every upload gets the bytes of family.ged, whatever its title or extension.
            contents.getOutputStream().write(Files.readAllBytes(TestSupport.gedFile("family.ged").toPath()));
            drive.createFile(drive.getRootFolder().getResult(), new MetadataChangeSet.Builder().setTitle(name).build(), contents);
        }
        TestSupport.chooseSource(activity, 2);
        // The picker is started for a result with the ids it offers under drive_ids. The first
        // offered id not in old goes back with request code 45, and the whole offered list is
        // returned for tests to count.
        ArrayList<DriveId> offered = shadowOf(activity).getNextStartedActivityForResult().intent
                .getParcelableArrayListExtra("drive_ids");
        DriveId picked = offered.stream().filter(id -> !old.contains(id.id)).findFirst().get();
        activity.onActivityResult(45, Activity.RESULT_OK, new Intent().putExtra("response_drive_id", picked));
        return offered;
    }

    @Test
    public void driveGedcomIsParsedByServer() throws Exception {
        MainActivity activity = TestSupport.start();
        signIn(activity);
        // Only one id is offered: one of the three uploads, and none of the sign-in items.
        assertEquals(1, pickFromDrive(activity, "family.ged", "family.ged.zip", "notes.txt").size());
        open(activity, "family.ged");
        // With import to Drive on, opening the tree writes one family.ged.person item.
        assertEquals(1, onDrive("family.ged.person"));
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("Ola Nordmann"));
    }

    @Test
    public void driveGedcomLoadsHereWithoutImportToDrive() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_import_to_gdrive", false).commit();
        MainActivity activity = TestSupport.start();
        signIn(activity);
        pickFromDrive(activity, "family.ged");
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        // With the flag off, the tree opens without any family.ged.person item, and the project
        // still records its Drive id.
        assertEquals(0, onDrive("family.ged.person"));
        assertTrue(trees(activity).projects.get("family.ged").driveId != null);

        activity.onBackPressed();
        TestSupport.idle();
        // The second pick offers two ids, the earlier family.ged upload and the new more.ged.
        assertEquals(2, pickFromDrive(activity, "more.ged").size());
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        assertTrue(trees(activity).projects.get("more.ged").driveId != null);
    }

    @Test
    public void deletedDriveTreeLeavesDrive() throws Exception {
        MainActivity activity = TestSupport.start();
        signIn(activity);
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> TestSupport.row(activity, "family.ged") != null);
        TestSupport.row(activity, "family.ged").findViewById(R.id.deleteButton).performClick();
        TestSupport.waitFor(() -> TestSupport.row(activity, "family.ged") == null);
        // Deleting the row also leaves no family.ged.person item on Drive.
        assertEquals(0, onDrive("family.ged.person"));

        View refresh = activity.findViewById(R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        // A down event and a 500-pixel move with the same timestamp are enough for
        // SwipeRefreshLayout to start refreshing. Once it stops, the deleted tree must not have
        // come back from Drive.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 500, 0));
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) refresh).isRefreshing());
        TestSupport.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) refresh).isRefreshing());
        assertNull(TestSupport.row(activity, "family.ged"));
    }

    @Test
    public void unreachableServerShowsCannotLoad() throws Exception {
        MainActivity activity = TestSupport.start();
        signIn(activity);
        // Stopping the server before the import makes the load fail. The app shows the "Cannot
        // load" dialog for the file and adds no row.
        server.stop();
        TestSupport.pickFile(activity, TestSupport.gedFile("family.ged"));
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Cannot load family.ged".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertNull(TestSupport.row(activity, "family.ged"));
    }
}
