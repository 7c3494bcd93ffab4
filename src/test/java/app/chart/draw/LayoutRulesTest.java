/*
 * Checks the chart's geometric rules on their own under Robolectric: the order of sector keys, how
 * ring radii chain and widen, that a label starts at the same point after a full turn of the view,
 * which node a screen point falls in, and which colours location status and distance give. Each
 * test builds a layout, renderer or scale directly, sets the static AppSettings fields it reads,
 * and asserts numbers traced from those inputs.
 */
package app.chart.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.core.AppSettings;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.theFragment.ColorScale;

/** The rules the chart rests on: sector order, ring sizes, hit test, status and distance colours. */
@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {

    /**
     * The flag goes to ChartConfig as the ancestors argument; the fan layouts below use true and
     * the tree layout false.
     */
    private static ChartConfig config(boolean ancestors) {
        return new ChartConfig(RuntimeEnvironment.getApplication(), ancestors, 0);
    }

    /**
     * Angles are in radians; generation picks the ring the node sits in, as rings[generation].
     */
    private static NodeState node(int generation, double start, double sweep) {
        NodeState node = new NodeState();
        node.generation = generation;
        node.startAngle = (float) start;
        node.sweepAngle = (float) sweep;
        return node;
    }

    @Test
    public void sectorsRunBreadthFirstSoTheNearestCopyComesFirst() {
        SectorLayout layout = new FanLayout(config(true), null);
        // Keys go in scrambled; the expected order is SectorKeyComparator's: shorter keys first,
        // so ab comes before aaa, and alphabetical within one length.
        for (String key : new String[]{"aba", "ab", "aab", "a", "aaa", "aa"}) layout.sectors.put(key, new NodeState());
        assertEquals(Arrays.asList("a", "aa", "ab", "aaa", "aab", "aba"), new ArrayList<>(layout.sectors.keySet()));
    }

    @Test
    public void ringsFollowEachOtherAndWidenBySpreadOrCrowding() {
        SectorLayout fan = new FanLayout(config(true), null);
        fan.onSectorsChanged(10);
        SectorLayout tree = new TreeLayout(config(false), null);
        // One slot per generation up to 59, as far as the loop below checks; one narrow sector at
        // generation 3 is the only difference from a plain tree, and ring 3 is then expected 25
        // wide against 10 for its neighbours.
        tree.narrowSectorCounts = new int[60];
        tree.narrowSectorCounts[3] = 1;
        tree.onSectorsChanged(10);
        SectorLayout narrowing = new FanLayout(config(true), null);
        // Spread 0.5 makes each ring half as wide as the one inside it, where the default fan
        // grows by the square root of 2 per ring.
        narrowing.settings.spread = 0.5f;
        narrowing.onSectorsChanged(10);
        for (SectorLayout layout : Arrays.asList(fan, tree, narrowing)) {
            assertEquals(20, layout.rings[1].outerRadius, 1e-3);
            // A ring's inner edge (outer radius minus width) must equal the previous ring's outer
            // radius, so rings neither overlap nor leave gaps.
            for (int g = 2; g < 60; g++)
                assertEquals(layout.rings[g - 1].outerRadius, layout.rings[g].outerRadius - layout.rings[g].width, 1e-2);
        }
        assertEquals(Math.sqrt(2), fan.rings[4].width / fan.rings[3].width, 1e-4);
        assertEquals(10, tree.rings[2].width, 0);
        assertEquals(25, tree.rings[3].width, 0);
        assertEquals(10, tree.rings[4].width, 0);
        assertEquals(0.5, narrowing.rings[4].width / narrowing.rings[3].width, 1e-4);
    }

    /**
     * Native graphics mode gives real Path and PathMeasure geometry, which comparing label start
     * points needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelsRunTheSameWayAfterAFullTurn() {
        AppSettings.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SectorLayout layout = new FanLayout(config(true), null);
        layout.onSectorsChanged(10);
        NodeRenderer renderer = new NodeRenderer(RuntimeEnvironment.getApplication(), layout.settings, 0);
        ViewTransform view = new ViewTransform();
        Person person = new Person();
        person.name = "Per Nordmann";
        // A wide node gets a curved label and a narrow one a radial label; both sit on the left.
        for (double sweep : new double[]{Math.PI / 2, 0.1}) {
            // The node is centred at 200 degrees, left of the centre, both for a quarter-turn
            // sweep (curved label) and for 0.1 rad (radial label).
            NodeState node = node(3, Math.toRadians(200) - sweep / 2, sweep);
            node.person = person;
            float[][] starts = new float[2][2];
            for (int turn = 0; turn < 2; turn++) {
                // Rotations 0 and 360 show the same view, so the label path's first point must
                // match within 1e-3.
                view.rotation = 360 * turn;
                renderer.render(new Canvas(), node, layout.rings, person, null, false, view);
                new PathMeasure(renderer.labelPath, false).getPosTan(0, starts[turn], null);
            }
            assertArrayEquals(starts[0], starts[1], 1e-3f);
        }
    }

    @Test
    public void sectorAtFindsTheNodeByRingAndAngle() {
        SectorLayout layout = new FanLayout(config(true), null);
        layout.onSectorsChanged(10);
        // The proband covers the whole turn; the father spans pi to 2 pi and the mother 2 pi to 3
        // pi, which is 0 to pi once a full turn is taken off.
        NodeState proband = node(1, Math.PI, 2 * Math.PI);
        NodeState father = node(2, Math.PI, Math.PI);
        NodeState mother = node(2, 2 * Math.PI, Math.PI);
        layout.sectors.put("a", proband);
        layout.sectors.put("aa", father);
        layout.sectors.put("ab", mother);
        // (0, -25) lies at radius 25 and angle -pi/2, that is 3 pi/2, inside the father's span;
        // (-5, 25) lies near radius 25.5 and angle 1.77 rad, inside the mother's span only after
        // her 2 pi to 3 pi is reduced by a turn.
        assertSame(proband, layout.sectorAt(15, 0));
        assertSame(father, layout.sectorAt(0, -25));
        assertSame(mother, layout.sectorAt(-5, 25));
        // Radius 5 is inside ring 1, which ends at 20, and hits nothing; radius 35 at angle pi/2
        // must also miss the mother, so ring 2 has to end before 35.
        assertNull(layout.sectorAt(0, -5));
        assertNull(layout.sectorAt(0, 35));
    }

    @Test
    public void statusColourFollowsLocationLookup() {
        // Distinct values let each assertion tell which field getStatusColor returned: no location
        // gives red500, a new location black, CANDIDATE yellow500, LOOKUP_FAILING indigo500 and OK
        // green500.
        AppSettings.green500 = 1;
        AppSettings.yellow500 = 2;
        AppSettings.indigo500 = 3;
        AppSettings.red500 = 4;
        Person person = new Person();
        assertEquals(4, ChartConfig.getStatusColor(person));
        person.loc = new MyLoc("Oslo");
        assertEquals(Color.BLACK, ChartConfig.getStatusColor(person));
        person.loc.locStatus = MyLoc.LocStatus.CANDIDATE;
        assertEquals(2, ChartConfig.getStatusColor(person));
        person.loc.locStatus = MyLoc.LocStatus.LOOKUP_FAILING;
        assertEquals(3, ChartConfig.getStatusColor(person));
        person.loc.locStatus = MyLoc.LocStatus.OK;
        assertEquals(1, ChartConfig.getStatusColor(person));
    }

    @Test
    public void distanceColoursFollowALogScaleAndWhiteBeyondIt() {
        AppSettings.preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Against 16000 m, 500 m is 1/32 and 4000 m is 1/4, five and two doublings below the
        // maximum; they must get hues 345 and 150, and 20000 m, past the maximum, white.
        AppSettings.maxDistance = 16000;
        AppSettings.colorSaturation = 0.5f;
        AppSettings.colorValue = 0.8f;
        ColorScale scale = new ColorScale(RuntimeEnvironment.getApplication(), null);
        Person near = new Person(), middle = new Person(), far = new Person();
        near.distanceM = 500;
        middle.distanceM = 4000;
        far.distanceM = 20000;
        List<Person> people = Arrays.asList(near, middle, far);
        scale.setData(people, 0);
        assertEquals(Color.HSVToColor(new float[]{345, 0.5f, 0.8f}), near.distColor);
        assertEquals(Color.HSVToColor(new float[]{150, 0.5f, 0.8f}), middle.distColor);
        assertEquals(Color.WHITE, far.distColor);
        assertEquals(315, scale.remapHue(360), 1e-3);
    }
}
