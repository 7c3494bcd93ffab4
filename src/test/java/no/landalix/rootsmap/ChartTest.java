/*
 * Runs the chart screen end to end under Robolectric with native graphics on a fixed 411 by 731 dp
 * screen. Each test loads a GEDCOM file through the activity's file picker, waits until
 * ChartFragment is on top, then acts as a user would and asserts on the fragment's state, the
 * chart's layout and transform, the panel's texts and drawn pixels. The helpers turn a person's
 * name into a window point from the laid-out sector geometry, and deliver touches either straight
 * to the chart view or through the activity window, so gestures and tap routing are tested apart.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.draw.NodeState;
import app.chart.draw.SectorLayout;
import app.chart.panel.ChartDetailPanel;
import app.chart.panel.ChartFragment;
import app.main.core.AppSettings;
import app.ui.InfoFragment;
import app.ui.PersonListFragment;
import app.ui.PlaceEditFragment;
import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.fragments.WebFragment;
import no.landalix.rootsmap.model.Person;

/** The chart screen, used as a user would: taps and gestures on the chart, its panel, toggles and toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class ChartTest {

    /**
     * Set by open at the start of each test; every helper reaches the fragment and chart through
     * it.
     */
    private MainActivity activity;

    /**
     * Waits until the chart fragment is on top, then draws once so the sectors exist before
     * shown() or at() read them.
     */
    private void open(String ged) throws Exception {
        activity = TestSupport.start();
        TestSupport.pickFile(activity, TestSupport.gedFile(ged));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        draw();
    }

    /**
     * Read anew on each call, because back presses and opened pages change the top fragment.
     */
    private ChartFragment fragment() {
        return (ChartFragment) TestSupport.top(activity);
    }

    private ChartImpl chart() {
        return (ChartImpl) fragment().chart;
    }

    /** Draws the screen as the user sees it; the chart lays out its sectors while it draws. */
    private Bitmap draw() {
        // Pending main-looper work runs first, so a click's redraw is in place; the bitmap has the
        // decor view's size, so its pixels sit at window coordinates.
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void click(int id) {
        // performClick fires the view's listener directly, with no touch routing, even where
        // another view would cover it.
        fragment().rootView.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void menu(int id) {
        ((ChartDetailPanel) fragment().presenter).toolbar.getMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) fragment().rootView.findViewById(id)).getText().toString();
    }

    /**
     * Names come in the order getSectors returns them, without hidden nodes such as a hidden
     * duplicate.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (NodeState node : chart().layout.getSectors()) if (!node.hidden) names.add(node.person.name);
        return names;
    }

    /** A point on the screen inside the person's node, near its inner edge (clear of its name). */
    private float[] at(String name) {
        // Draws first so the sector angles and drawMatrix reflect the latest pan, zoom or mode
        // change.
        draw();
        for (NodeState node : chart().layout.getSectors()) {
            if (!node.hidden && node.person.name.equals(name)) {
                SectorLayout.Ring ring = chart().layout.rings[node.generation];
                // The radius lies 15% of the ring width outside its inner edge, away from the
                // name, and the angle at the sweep's middle; for a ring from 20 to 30 that gives
                // radius 21.5.
                double r = ring.outerRadius - ring.width * 0.85, a = node.startAngle + node.sweepAngle / 2;
                float[] point = {(float) (r * Math.cos(a)), (float) (r * Math.sin(a))};
                // drawMatrix takes chart coordinates, centred on the origin, to the window
                // coordinates that tapAt and getPixel use.
                chart().drawMatrix.mapPoints(point);
                return point;
            }
        }
        throw new AssertionError(name + " is not on the chart");
    }

    private void touch(int action, float... xy) {
        // xy holds one x, y pair per pointer; ids run 0 to n-1, so a move with two pairs continues
        // both fingers of a pinch.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Sent to the chart view itself, so no view lying over it can take the gesture.
        chart().dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        TestSupport.idle();
    }

    /** A tap where the finger lands on the screen: the window hands it to the view on top at that point. */
    private void tapAt(float[] p) {
        // Down and up at one point with no time between, so the chart sees a tap, not a drag or
        // long press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, p[0], p[1], 0));
            TestSupport.idle();
        }
    }

    /** A one-finger drag from a point by dx, dy, in five moves. */
    private void drag(float[] from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Each move adds a fifth of dx and dy, so the last move lands where the up event is sent.
        for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, from[0] + dx * i / 5, from[1] + dy * i / 5);
        touch(MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
    }

    private void tap(String name) {
        tapAt(at(name));
    }

    private Person person(String name) {
        // Exact name match in the loaded tree; the test fails when none matches.
        for (Person p : fragment().state.people.values()) if (p.name.equals(name)) return p;
        throw new AssertionError(name);
    }

    @Test
    public void drawsProbandWithAncestorsAndChangesGenerationCount() throws Exception {
        open("family.ged");
        // The proband plus two generations of ancestors; the label counts the four ancestors, not
        // the proband.
        assertEquals(Arrays.asList("Ola Nordmann", "Per Nordmann", "Kari Hansen", "Nils Nordmann", "Anna Berg"), shown());
        assertEquals("4 ancestors", text(R.id.tvGenText));
        click(R.id.ivMinus);
        draw();
        assertEquals(Arrays.asList("Ola Nordmann", "Per Nordmann", "Kari Hansen"), shown());
        assertEquals("2 ancestors", text(R.id.tvGenText));
        // The second minus reaches zero generations and the third has nothing left to remove; one
        // plus giving 2 ancestors shows the count stayed at zero.
        click(R.id.ivMinus);
        click(R.id.ivMinus);
        draw();
        assertEquals("0 ancestors", text(R.id.tvGenText));
        assertEquals(Arrays.asList("Ola Nordmann"), shown());
        click(R.id.ivPlus);
        assertEquals("2 ancestors", text(R.id.tvGenText));
    }

    @Test
    public void generationTextHighlightsOneGenerationAtATime() throws Exception {
        open("family.ged");
        // Each tap moves the highlight one generation outwards and fills selectedPersons with it;
        // after the outermost shown generation the label returns to the ancestor count with
        // nothing selected.
        click(R.id.tvGenText);
        assertEquals("Proband", text(R.id.tvGenText));
        assertEquals(Arrays.asList(person("Ola Nordmann")), chart().selectedPersons);
        click(R.id.tvGenText);
        assertEquals("Parents", text(R.id.tvGenText));
        assertEquals(2, chart().selectedPersons.size());
        assertTrue(chart().selectedPersons.contains(person("Kari Hansen")));
        click(R.id.tvGenText);
        assertEquals("Grandparents", text(R.id.tvGenText));
        assertTrue(chart().selectedPersons.contains(person("Anna Berg")));
        click(R.id.tvGenText);
        assertEquals("4 ancestors", text(R.id.tvGenText));
        assertTrue(chart().selectedPersons.isEmpty());
    }

    @Test
    public void mapButtonCyclesSplitOverlayAndChartOnly() throws Exception {
        open("family.ged");
        assertEquals(null, fragment().rootView.findViewById(R.id.mapView));
        // First press: split mode, with the map view added and the chart less than half the root's
        // height.
        menu(R.id.btn_map);
        assertNotNull(fragment().rootView.findViewById(R.id.mapView));
        assertTrue(chart().getHeight() < fragment().rootView.getHeight() / 2);
        // Second press: overlay, display mode 2, with the chart's centre shifted a quarter of its
        // width past its window offset.
        menu(R.id.btn_map);
        assertEquals(2, chart().displayMode);
        assertEquals(chart().getWidth() / 4f + chart().windowOffsetX, chart().transform.offsetX, 1);
        // Third press removes the map, and all five people are shown again.
        menu(R.id.btn_map);
        assertEquals(null, fragment().rootView.findViewById(R.id.mapView));
        draw();
        assertEquals(5, shown().size());
    }

    @Test
    public void tapSelectsPersonAndFillsPanel() throws Exception {
        open("family.ged");
        float[] node = at("Per Nordmann");
        tapAt(node);
        // A fresh frame is read at the tapped point, where the selected node must be filled
        // yellow.
        assertEquals(Color.YELLOW, draw().getPixel((int) node[0], (int) node[1]));
        assertEquals("Per Nordmann", text(R.id.pName));
        assertEquals("1920 – 1990", text(R.id.pLifeSpan));
        assertEquals("Oslo, Norway", text(R.id.pBirthPlace));
        assertEquals(View.VISIBLE, fragment().rootView.findViewById(R.id.pBirthPlaceStatus).getVisibility());
        assertEquals(Arrays.asList("Kari Hansen"), TestSupport.texts(fragment().rootView.findViewById(R.id.pSpouseList)));
        assertEquals(View.VISIBLE, fragment().rootView.findViewById(R.id.ivSetProband).getVisibility());
    }

    @Test
    public void tapUnderTopRightCornerSelectsPersonWithPhotosOff() throws Exception {
        open("chart.ged");
        float[] from = at("Siri Dahl");
        // Drags the node up and right until it lies within 120 dp of the chart's top-right corner,
        // which the next assertion checks in window coordinates.
        drag(from, 20, -140);
        float[] node = at("Siri Dahl");
        int[] origin = new int[2];
        chart().getLocationInWindow(origin);
        float corner = 120 * activity.getResources().getDisplayMetrics().density;
        assertTrue(node[0] > origin[0] + chart().getWidth() - corner && node[1] < origin[1] + corner);
        // The tap goes through the window, so it has to reach the chart even at that corner;
        // selection and panel must both switch to the person.
        tapAt(node);
        assertEquals("Siri Dahl", fragment().state.selected.name);
        assertEquals("Siri Dahl", text(R.id.pName));
    }

    @Test
    public void tapOnCentreFlipsAncestorsAndDescendants() throws Exception {
        open("family.ged");
        tap("Per Nordmann");
        // The chart origin, mapped by drawMatrix, is the centre disc on screen.
        float[] centre = {0, 0};
        chart().drawMatrix.mapPoints(centre);
        tapAt(centre);
        // Flipping to descendants finds none for this proband and puts the proband back in the
        // panel in place of the tapped parent.
        assertEquals(Project.TREE_PERSPECTIVE.DESCENDANT, fragment().state.perspective);
        assertEquals("0 descendants", text(R.id.tvGenText));
        assertEquals("Ola Nordmann", text(R.id.pName));
        tapAt(centre);
        assertEquals("4 ancestors", text(R.id.tvGenText));
    }

    @Test
    public void dragPansAndPinchZooms() throws Exception {
        open("family.ged");
        float[] from = at("Kari Hansen");
        float x = chart().transform.offsetX, y = chart().transform.offsetY;
        // The offsets move by the drag distance within 1 px, and the selection stays on the
        // proband, so the drag was not taken as a tap on the node it started on.
        drag(from, -50, -100);
        assertEquals(x - 50, chart().transform.offsetX, 1);
        assertEquals(y - 100, chart().transform.offsetY, 1);
        assertEquals("Ola Nordmann", fragment().state.selected.name);

        float c = 250;
        touch(MotionEvent.ACTION_DOWN, c - 100, c - 100);
        // The second finger goes down as pointer index 1, coded in the action's index bits; the
        // two start 200 px apart on each axis.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c - 100, c - 100, c + 100, c + 100);
        // Each step moves each finger 15 px further out on both axes; after five steps the span is
        // 350 against 200, a factor of 1.75, so scale must pass 1.4.
        for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, c - 100 - 15 * i, c - 100 - 15 * i, c + 100 + 15 * i, c + 100 + 15 * i);
        assertTrue(chart().transform.scale > 1.4f);
        // At step 30 the span is 1100, a factor of 5.5, yet scale must stay under 4, so zoom is
        // bounded.
        for (int i = 6; i <= 30; i++) touch(MotionEvent.ACTION_MOVE, c - 100 - 15 * i, c - 100 - 15 * i, c + 100 + 15 * i, c + 100 + 15 * i);
        assertTrue(chart().transform.scale < 4);
    }

    @Test
    public void setProbandSaveChoiceAndGoBack() throws Exception {
        open("family.ged");
        tap("Per Nordmann");
        // With the tapped parent as proband only that parent's two parents remain as ancestors,
        // hence 2.
        click(R.id.ivSetProband);
        assertEquals("Per Nordmann", fragment().state.proband.name);
        assertEquals("2 ancestors", text(R.id.tvGenText));
        // Saving stores the new proband's xref as the project's proband id and shows a toast; the
        // last-proband button then brings back the first proband and all 4 ancestors.
        click(R.id.ivSaveProbandChoice);
        assertEquals("Per Nordmann is saved as the proband of this tree", ShadowToast.getTextOfLatestToast());
        assertEquals(person("Per Nordmann").xref, fragment().state.project.probandId);
        click(R.id.ivLastProband);
        assertEquals("Ola Nordmann", fragment().state.proband.name);
        assertEquals("4 ancestors", text(R.id.tvGenText));
    }

    @Test
    public void infoButtonOpensPersonPageAndStatusIconPlaceEdit() throws Exception {
        open("family.ged");
        tap("Per Nordmann");
        String xref = person("Per Nordmann").xref;
        // The info button opens the person page; back returns to the chart with the selection
        // kept, so the status icon opens place editing for the same xref.
        click(R.id.pInfo);
        assertTrue(TestSupport.top(activity) instanceof InfoFragment);
        assertTrue(TestSupport.texts(TestSupport.top(activity).getView()).contains("Per Nordmann"));
        activity.onBackPressed();
        TestSupport.idle();
        click(R.id.pBirthPlaceStatus);
        assertTrue(TestSupport.top(activity) instanceof PlaceEditFragment);
        assertEquals(xref, TestSupport.top(activity).getArguments().getString("editXref"));
    }

    @Test
    public void adoptiveParentsToggleSwapsParentsOnChart() throws Exception {
        open("chart.ged");
        // With adoptive parents on, the adoptive parent replaces the birth parent on the chart and
        // the panel's relation reads adopted; a second click swaps them back.
        click(R.id.ivToggleAdoptParents);
        draw();
        assertTrue(shown().contains("Knut Vik"));
        assertFalse(shown().contains("Jon Lund"));
        assertEquals("adopted", text(R.id.pRelation));
        click(R.id.ivToggleAdoptParents);
        draw();
        assertTrue(shown().contains("Jon Lund"));
        assertFalse(shown().contains("Knut Vik"));
    }

    @Test
    public void spouseRowMakesSpouseTheProband() throws Exception {
        open("chart.ged");
        tap("Jon Lund");
        ((ViewGroup) fragment().rootView.findViewById(R.id.pSpouseList)).getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals("Mari Lund", fragment().state.proband.name);
        assertEquals("Mari Lund", text(R.id.pName));
    }

    @Test
    public void birdsEyeViewTogglesFanOverview() throws Exception {
        open("family.ged");
        // Bird's-eye view turns on fan mode at scale 0.5; a second click leaves it and sets scale
        // 1.
        click(R.id.ivEagle);
        assertTrue(chart().isFanMode());
        assertEquals(0.5f, chart().transform.scale, 0);
        click(R.id.ivEagle);
        assertFalse(chart().isFanMode());
        assertEquals(1f, chart().transform.scale, 0);
    }

    @Test
    public void colourByDistanceShowsScaleAndColoursNodes() throws Exception {
        open("chart.ged");
        // Colouring by distance shows the colour scale and gives two people different non-zero
        // distColor values; the pixel at the first node must equal that person's colour, and must
        // differ once colouring is off.
        click(R.id.ivRulers);
        assertEquals(View.VISIBLE, fragment().colorScale.getVisibility());
        float[] jon = at("Jon Lund");
        int jonColour = person("Jon Lund").distColor;
        assertNotEquals(0, jonColour);
        assertNotEquals(jonColour, person("Mari Lund").distColor);
        assertEquals(jonColour, draw().getPixel((int) jon[0], (int) jon[1]));
        click(R.id.ivRulers);
        assertEquals(View.GONE, fragment().colorScale.getVisibility());
        assertNotEquals(jonColour, draw().getPixel((int) jon[0], (int) jon[1]));
    }

    @Test
    public void hideDoubletsHidesTheLaterCopy() throws Exception {
        open("chart.ged");
        // One person appears twice on this chart, and the doublets button is visible.
        assertEquals(2, shown().stream().filter("Tor Lund"::equals).count());
        assertEquals(View.VISIBLE, fragment().rootView.findViewById(R.id.ivDoublets).getVisibility());
        click(R.id.ivDoublets);
        draw();
        assertEquals(1, shown().stream().filter("Tor Lund"::equals).count());
        // The hidden copy is the one at key aba, the later one in SectorKeyComparator's
        // breadth-first order.
        assertTrue(chart().layout.getSector("aba").hidden);
        click(R.id.ivDoublets);
        draw();
        assertEquals(2, shown().stream().filter("Tor Lund"::equals).count());
    }

    @Test
    public void numbersToggleBetweenTreeAndChartCounts() throws Exception {
        open("family.ged");
        // The subtitle starts at 6 and shows 5 after the toggle, the five people drawn on this
        // chart.
        assertEquals("6", text(R.id.toolbarSub2));
        click(R.id.toolbarNumbers);
        assertEquals("5", text(R.id.toolbarSub2));
        click(R.id.toolbarNumbers);
        assertEquals("6", text(R.id.toolbarSub2));
    }

    @Test
    public void cellWidthCyclesSelectedNodeWidth() throws Exception {
        open("family.ged");
        tap("Per Nordmann");
        // With the parent at key aa selected, each click sets its sweep against the other parent's
        // at ab to double, then half, then equal.
        click(R.id.ivToggleCellWidth);
        draw();
        assertEquals(2f, chart().layout.getSector("aa").sweepAngle / chart().layout.getSector("ab").sweepAngle, 1e-4);
        click(R.id.ivToggleCellWidth);
        draw();
        assertEquals(0.5f, chart().layout.getSector("aa").sweepAngle / chart().layout.getSector("ab").sweepAngle, 1e-4);
        click(R.id.ivToggleCellWidth);
        draw();
        assertEquals(1f, chart().layout.getSector("aa").sweepAngle / chart().layout.getSector("ab").sweepAngle, 1e-4);
    }

    @Test
    public void fullscreenButtonHidesSystemBars() throws Exception {
        open("family.ged");
        // The button sets the fullscreen system UI flag, and a second click clears it.
        click(R.id.ivFullscreen);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        click(R.id.ivFullscreen);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void helpAndSearchOpenTheirPages() throws Exception {
        open("family.ged");
        // Help opens the web page and person search the person list; back between them returns to
        // the chart.
        menu(R.id.btn_help);
        assertTrue(TestSupport.top(activity) instanceof WebFragment);
        activity.onBackPressed();
        TestSupport.idle();
        menu(R.id.btn_person_search);
        assertTrue(TestSupport.top(activity) instanceof PersonListFragment);
    }

    @Test
    public void savesChartAsPngAfterStoragePermission() throws Exception {
        open("family.ged");
        // The poster action waits for storage permission; granting it and answering request code
        // 94 lets the save go ahead.
        menu(R.id.btn_poster);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(94, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The file is named after the proband with a -1 suffix, inside AppSettings.picturesDir.
        File png = new File(AppSettings.picturesDir, "Ola-Nordmann-1.png");
        byte[] bytes = Files.readAllBytes(png.toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The image is as wide as ring 3's outer rim, the grandparents' ring, and over 5000 pixels
        // must differ from its corner pixel.
        assertEquals(2 * (int) chart().layout.rings[3].outerRadius, image.getWidth());
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int background = image.getPixel(0, 0);
        assertTrue(Arrays.stream(pixels).filter(p -> p != background).count() > 5000);
        // Other intents may have started first, so they are skipped until the image viewer's.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        while (viewer != null && !Intent.ACTION_VIEW.equals(viewer.getAction())) viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", viewer.getType());
    }

    @Test
    public void photoFolderChoiceShowsPersonPhoto() throws Exception {
        // Photos are turned on before the activity starts, so the chart opens with the photo
        // folder button showing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_show_photos", true).commit();
        open("chart.ged");
        assertEquals(View.VISIBLE, fragment().rootView.findViewById(R.id.ivPhoto).getVisibility());
        click(R.id.ivPhoto);
        // Confirms the dialog, then grants storage and answers request 96, which leads to the
        // folder picker being started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(96, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Skips other started activities until the tree picker sent with request code 96.
        while (picker.requestCode != 96 || !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction()))
            picker = shadowOf(activity).getNextStartedActivityForResult();
        // Result -1 is RESULT_OK, and the returned tree URI becomes the chosen photo folder.
        activity.onActivityResult(96, -1, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APhotos")));

        // A 30 by 40 red PNG is registered as the content of a document inside that folder, so
        // loading the tapped person's photo reads these bytes.
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(
                "content://com.android.externalstorage.documents/tree/primary%3APhotos/document/primary%3APhotos%2Feva.png"),
                new ByteArrayInputStream(out.toByteArray()));
        tap("Eva Lund");
        // The photo is not set by the tap itself, so the test waits until the image view holds a
        // drawable.
        TestSupport.waitFor(() -> fragment().personImage.getDrawable() != null);
        draw();
        // The photo view ends at the chart's right edge with a non-zero height, and once a folder
        // is chosen the folder button is gone.
        assertEquals(chart().getWidth(), fragment().personImage.getRight());
        assertTrue(fragment().personImage.getHeight() > 0);
        assertEquals(View.GONE, fragment().rootView.findViewById(R.id.ivPhoto).getVisibility());
    }
}
