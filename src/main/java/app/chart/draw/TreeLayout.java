package app.chart.draw;

import java.util.List;

import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.model.Person;

/**
 * A tree layout mode of the chart.
 *
 * The sector angle is calculated by the count of leaf nodes.
 * The node (sector) thickness is boosted for generations that were counted as narrow during layout.
 */
public class TreeLayout extends SectorLayout {

    public TreeLayout(final ChartConfig config, final ChartImpl chart) {
        super(config, chart);
    }

    @Override
    public int getWeight(int generation, final String lineage, final char childSide, NodeState child) {
        // The weight is the number of leaf nodes above the child, using the lineage extended by
        // the child's side letter as the key.
        return countLeaves(child.person, generation + 1, lineage + childSide, 1);
    }

    @Override
    public void onSectorsChanged(final int ringUnit) {
        // Ring 1 sits at radius 2*ringUnit. Every later ring adds its own height to the radius
        // before it is stored, so the radius is the ring's outer edge.
        float radius = ringUnit * 2;
        final float height = ringUnit;

        rings[1] = new Ring(radius, height);

        for (int generation = 2; generation < 60; generation++) {
            final float generationHeight;
            // A generation counted during drawing is made 2.5 times as thick outside fan mode. For
            // example, a height of 10 becomes 25.
            if (settings.fanMode || narrowSectorCounts[generation] <= 0) {
                generationHeight = height;
            } else {
                // Boost the height
                generationHeight = (int) (height * 2.5f);
            }

            radius += generationHeight;
            rings[generation] = new Ring(radius, generationHeight);
        }
    }

    @Override
    public void countNarrowSector(int generation, float narrowSweep, float childSweep) {
        // Only a child sweep below narrowSweep counts the next generation. Counts only go up, and
        // they must be below the array size, so generation must be at most 58.
        if (settings.fanMode || childSweep >= narrowSweep) {
            return;
        }
        narrowSectorCounts[generation + 1] = narrowSectorCounts[generation + 1] + 1;
    }

    @Override
    public List<Person> getParents(final Person person) {
        return person.cache.children;
    }
}
