package app.chart.draw;

import java.util.List;

import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.model.Person;

/**
 * A tree layout mode of the chart.
 *
 * The sector angle is calculated by the count of leaf nodes.
 * The node (sector) thickness is boosted for generations that were counted while drawing rings.
 */
public class TreeLayout extends SectorLayout {

    public TreeLayout(final ChartConfig config, final ChartImpl chart) {
        super(config, chart);
    }

    @Override
    public int getWeight(int generation, final String branch, final char gender, NodeState parent) {
        // The weight is the number of leaf nodes above the parent, using the branch extended by
        // gender as the key.
        return countLeaves(parent.person, generation + 1, branch + gender, 1);
    }

    @Override
    public void onSectorsChanged(final int sectors) {
        // Ring 1 sits at radius 2*sectors. Every later ring adds its own height to the radius
        // before it is stored, so the radius is the ring's outer edge.
        float r = sectors * 2;
        final float h = sectors;

        rings[1] = new Ring(r, h);

        for (int generation = 2; generation < 60; generation++) {
            final float generationHeight;
            // A generation counted during drawing is made 2.5 times as thick outside fan mode. For
            // example, a height of 10 becomes 25.
            if (settings.fanMode || generationCounts[generation] <= 0) {
                generationHeight = h;
            } else {
                // Boost the height
                generationHeight = (int) (h * 2.5f);
            }

            r += generationHeight;
            rings[generation] = new Ring(r, generationHeight);
        }
    }

    @Override
    public void drawRing(int generation, float z, float Z) {
        // Only a drawing pass with Z below z counts the next generation. Counts only go up, and
        // they must be below the array size, so generation must be at most 58.
        if (settings.fanMode || Z >= z) {
            return;
        }
        generationCounts[generation + 1] = generationCounts[generation + 1] + 1;
    }

    @Override
    public List<Person> getParents(final Person person) {
        return person.cache.children;
    }
}
