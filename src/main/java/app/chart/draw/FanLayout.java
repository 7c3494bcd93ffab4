package app.chart.draw;

import java.util.List;

import no.landalix.rootsmap.chart.ChartImpl;
import no.landalix.rootsmap.model.Person;

/**
 * A fan layout mode of the chart.
 * All sectors have equal weight (each occupies the same angular space)
 * and the node height changes every generation by the layout spread.
 */
public class FanLayout extends SectorLayout {

    public FanLayout(ChartConfig config, ChartImpl chart) {
        super(config, chart);
    }

    @Override
    public List<Person> getParents(Person person) {
        return person.getParents();
    }

    @Override
    public void onSectorsChanged(final int ringUnit) {
        // Ring 1 gets radius 2*ringUnit and height ringUnit; later rings start at radius 3*ringUnit.
        // Only rings 1 to 59 are filled, so any generation index must stay below 60.
        float height = ringUnit;
        rings[1] = new Ring(ringUnit * 2, height);
        float radius = ringUnit * 3;

        for (int generation = 2; generation < 60; generation++) {
            rings[generation] = new Ring(radius, height);

            // Once the ring height reaches 400 the spread is no longer applied and each later ring
            // is as thick as the last one, with the radius growing linearly.
            if (height < 400.0F) {
                if (settings.spread > 1) {
                    float previousRadius = radius;
                    // With spread above 1 the radius grows geometrically and the height is the
                    // gain. For example, ring unit 10 and spread 2: radius 30 becomes 60 and
                    // height becomes 30.
                    radius *= settings.spread;
                    height = radius - previousRadius;
                    continue;
                } else if (settings.spread < 1) {
                    // With spread below 1 each ring is thinner than the last by the spread.
                    height *= settings.spread;
                    radius += height;
                    continue;
                }
            }
            // A spread of exactly 1 always takes this path, so every ring keeps height ringUnit.
            radius += height;
        }
    }

    @Override
    public int getWeight(int generation, String lineage, char childSide, NodeState child) {
        // Every sector weighs the same, which gives each node an equal share of its parent's
        // angle.
        return 1;
    }

    @Override
    public void countNarrowSector(int generation, float narrowSweep, float childSweep) {
        // Unused - no generation counting in fan mode
    }
}
