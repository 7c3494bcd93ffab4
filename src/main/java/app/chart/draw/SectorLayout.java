/*
 * Lays out a pedigree as nested ring sectors. layout resets per-person state, and buildTree walks
 * the ancestors depth-first into sectors keyed by lineage strings (the root is "a", its parents
 * "aa" and "ab", and so on). Then duplicates are hidden, distance and collapse colors are
 * optionally assigned, and layoutSectors splits each sector's angle among its parents by weight.
 * Subclasses supply the parents, weights, narrow-sector counting and change notification. sectorAt
 * maps a point back to a sector using the rings table and the stored angles, and both maps are
 * cleared and rebuilt on every layout call.
 */
package app.chart.draw;

import a.b.i.a.C;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import app.main.core.AppSettings;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeView;
import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.GeoCoderImpl;

/**
 * Computes angles and sizes of sectors in a pie chart.
 */
public abstract class SectorLayout {
    /**
     * Number of narrow sectors per generation; reallocated with 60 slots on every layout call.
     */
    public int[] narrowSectorCounts;
    public final ChartConfig settings;
    public final ChartImpl chart;

    /**
     * Radial band whose hit area covers radii strictly between outerRadius - width and
     * outerRadius.
     */
    public class Ring {
        public final float outerRadius;
        public final float width;

        public Ring(float outerRadius, float width) {
            this.outerRadius = outerRadius;
            this.width = width;
        }
    }
    /**
     * sectorAt treats each slot index as a generation number and skips unset slots.
     */
    public final Ring[] rings = new Ring[60];

    public int hueIndex;
    public int pedigreeCollapses;
    public int maxGeneration;

    public final SortedMap<String, NodeState> sectors;
    /**
     * Maps each person to the lineage of its most recently built sector, so a person reached along
     * several lines keeps only the last key.
     */
    public final Map<Person, String> personKeys = new HashMap<>();

    public final Comparator<String> keyComparator = new SectorKeyComparator(this);

    public abstract void countNarrowSector(int generation, float narrowSweep, float childSweep);

    public abstract List<Person> getParents(Person person);

    public abstract int getWeight(int generation, String lineage, char childSide, NodeState child);

    public abstract void onSectorsChanged(int ringUnit);

    public SectorLayout(ChartConfig settings, ChartImpl chart) {
        // keyComparator is a field initializer, so it is already set when the constructor creates
        // this map.
        sectors = new TreeMap<>(this.keyComparator);
        this.settings = settings;
        this.chart = chart;
    }

    /**
     * Recurses into every parent while the sector exists, is not a merged duplicate, and is below
     * the generation limit. Otherwise it is a leaf weighted 7 - depth for depths under 6 and 1
     * beyond; for example, depth 2 gives 5. A person whose parent list is empty adds 0.
     */
    public int countLeaves(Person p, int level, String lineage, int depth) {
        NodeState cell = getSector(lineage);
        // A hidden sector stops the recursion only when both hideDuplicates and compactDuplicates
        // are on.
        boolean mergedDuplicate = cell != null && settings.hideDuplicates && settings.compactDuplicates && cell.hidden;
        if (cell != null && !mergedDuplicate && level < chart.getGenerationLimit() && getParents(p) != null) {
            int count = 0;
            char childSide = 'a';
            for (Person parent : getParents(p)) {
                count += countLeaves(parent, level + 1, lineage + childSide, depth + 1);
                childSide++;
            }
            return count;
        }
        if (depth < 6) {
            return 7 - depth;
        }
        return 1;
    }

    public final NodeState getSector(Object lineage) {
        return sectors.get(lineage);
    }

    public final void layoutSectors(float startAngle, float sweepAngle, int generation, String lineage) {
        NodeState node = sectors.get(lineage);
        if (node == null) {
            Log.w("DrawMap", "findSectors/dc is null/" + lineage);
            return;
        }
        node.startAngle = startAngle;
        node.sweepAngle = sweepAngle;
        // A hidden duplicate gets its own angles, but its ancestors are not laid out again.
        if (!node.hidden && getParents(node.person) != null) {
            float[] counts = new float[getParents(node.person).size()];
            char childSide = 'a';
            float total = 0;
            for (int i = 0; i < getParents(node.person).size(); i++) {
                String childLineage = lineage + childSide;
                NodeState child = sectors.get(childLineage);
                if (child != null) {
                    // A child's share is its subclass weight times its scale. Missing children
                    // keep a share of 0 and get no angle.
                    int leaves = getWeight(generation, lineage, childSide, child);
                    float sectorCount = leaves * child.scale;
                    counts[i] = sectorCount;
                    total += sectorCount;
                }
                childSide++;
            }
            // If no child has any weight, the parents' sectors are not assigned angles here.
            if (total > 0) {
                childSide = 'a';
                for (int i = 0; i < getParents(node.person).size(); i++) {
                    if (counts[i] > 0) {
                        // Each child gets a slice proportional to its weight, laid out
                        // consecutively from startAngle; for example, sweep 180 split 3:1 gives
                        // 135 and then 45.
                        float childSweep = sweepAngle * counts[i] / total;
                        layoutSectors(startAngle, childSweep, generation + 1, lineage + childSide);
                        startAngle += childSweep;
                        // pi / 6
                        countNarrowSector(generation, 0.5235988F, childSweep);
                    }
                    childSide++;
                }
            }
        }
    }

    public NodeState sectorAt(float x, float y) {
        // The point is taken relative to the chart centre at the origin.
        float radius = (float) Math.sqrt(x * x + y * y);
        int ring = 0;
        boolean ringFound = false;
        for (Ring candidate : rings) {
            if (candidate != null) {
                // Both bounds are strict, so a point exactly on a ring edge hits nothing.
                if (radius > candidate.outerRadius - candidate.width && radius < candidate.outerRadius) {
                    ringFound = true;
                    break;
                }
            }
            // ring ends as the index of the matching slot because the loop breaks before this
            // increment.
            ring++;
        }
        if (ringFound) {
            // atan2 gives (-π, π], and adding 2π shifts it to (π, 3π]. Sector angles are compared
            // against this value in radians without wrapping.
            double angle = Math.atan2(y, x) + Math.PI * 2;
            // Sectors are scanned in key order, and the first one of that generation whose angles
            // strictly enclose the point wins.
            for (NodeState cell : getSectors()) {
                if (cell != null && cell.generation == ring) {
                    if (angle > cell.startAngle && angle < (cell.startAngle + cell.sweepAngle)) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    public Collection<NodeState> getSectors() {
        return sectors.values();
    }

    /**
     * Creates one sector per ancestor path until the generation limit, so an ancestor reached
     * along several lines gets a sector under each lineage.
     */
    public final void buildTree(Person person, int generation, String lineage) {
        NodeState node = new NodeState();
        node.person = person;
        node.generation = generation;
        // A zero width factor is set to 1 on the person itself, so the scale does not start at
        // zero from an unset factor.
        if (person.widthFactor == 0) {
            person.widthFactor = 1;
        }
        node.scale = person.widthFactor;
        sectors.put(lineage, node);
        personKeys.put(node.person, lineage);
        if (generation > maxGeneration) {
            maxGeneration = generation;
        }
        if (generation < chart.getGenerationLimit() && getParents(person) != null) {
            char childSide = 'a';
            for (Person parent : getParents(person)) {
                // An ancestor that is already keyed was reached earlier in this walk. It is
                // flagged as a pedigree collapse once its repeat count exceeds the child's; for
                // example, a first repeat goes 0→1 against a child count of 0, which flags it and
                // counts one collapse.
                if (personKeys.containsKey(parent)) {
                    parent.pedigreeCollapseCount++;
                    if (parent.pedigreeCollapseCount > person.pedigreeCollapseCount) {
                        parent.pedigreeCollapse = true;
                        pedigreeCollapses++;
                    }
                }
                // The walk continues through repeated ancestors, so their lines are duplicated in
                // the sector map.
                buildTree(parent, generation + 1, lineage + childSide);
                childSide++;
            }
        }
    }

    public void layout(Person person, float startAngle, float sweepAngle, TreeView tree) {
        // Both maps and every person's collapse flag, count and color are reset first. buildTree
        // increments the counts, and the color pass fills only zero colors.
        personKeys.clear();
        sectors.clear();
        // The tree must be a PedigreeFragment, or this cast throws.
        Collection<Person> people = ((PedigreeFragment) tree).getPeople();
        Person member;
        Iterator<Person> iterator = people.iterator();
        while (iterator.hasNext()) {
            member = iterator.next();
            member.pedigreeCollapseCount = 0;
            member.pedigreeCollapse = false;
            member.pcColor = 0;
        }
        hueIndex = 0;
        pedigreeCollapses = 0;
        // Counters and narrowSectorCounts restart from zero for this layout.
        narrowSectorCounts = new int[60];
        maxGeneration = 0;
        buildTree(person, 1, "a");
        Set<Person> singles = new HashSet<>();
        // singles collects distinct persons. The first sector of a person in key order stays
        // visible, and later ones are hidden when hideDuplicates is on.
        for (NodeState node : getSectors()) {
            if (!singles.add(node.person)) {
                if (settings.hideDuplicates) {
                    node.hidden = true;
                }
            }
        }
        // Reports the total number of sectors, the number of distinct persons, and the deepest
        // generation reached.
        chart.updateDoublets(getSectors().size(), singles.size(), maxGeneration);
        if (settings.showDistanceColor) {
            List<Person> located = new ArrayList<>();
            float maxDist = 0f;
            float distanceCap = AppSettings.maxDistance;
            LatLng rootLatLong = person.getLatLng();
            // A root without a location is measured from GeoCoderImpl.ORIGIN.
            if (rootLatLong == null) {
                rootLatLong = GeoCoderImpl.ORIGIN;
            }
            for (Person p : singles) {
                LatLng location = p.getLatLng();
                if (location != null) {
                    p.distanceM = GeoCoderImpl.distanceBetween(rootLatLong, location);
                    float distanceM = p.distanceM;
                    // maxDist is the largest distance strictly below the cap; people beyond the
                    // cap are still passed on.
                    if (distanceM > maxDist && distanceM < distanceCap) {
                        maxDist = distanceM;
                    }
                    located.add(p);
                }
            }
            chart.showPersons(located, maxDist);
        }
        // This guard also keeps the hue division below from dividing by zero.
        if (pedigreeCollapses > 0) {
            if (AppSettings.preferences.getBoolean("pref_ac_color", true)) {
                for (NodeState node : getSectors()) {
                    Person collapsed = node.person;
                    // Only an uncolored collapsed person is given a color, so a person appearing
                    // in several sectors gets one color.
                    if (collapsed.pedigreeCollapse && collapsed.pcColor == 0) {
                        float hue = 360f * hueIndex / pedigreeCollapses;
                        collapsed.pcColor = C.hsvToColor(hue,
                                AppSettings.colorSaturation, AppSettings.colorValue);
                        // hueIndex advances by (int)(n / 15) % n + 1, where n is the collapse
                        // count. For example, n = 30 gives steps of 3 and hue values 0, 36 and 72.
                        int step = (int) (pedigreeCollapses / 15f);
                        hueIndex = step % pedigreeCollapses + hueIndex + 1;
                    }
                }
            }
        }
        // Angles are assigned only after the hidden flags are final, since layoutSectors skips the
        // parents of hidden sectors.
        layoutSectors(startAngle, sweepAngle, 1, "a");
        // Subclasses are notified with the current app mode once all sectors have angles.
        onSectorsChanged(AppSettings.getMode());
    }
}
