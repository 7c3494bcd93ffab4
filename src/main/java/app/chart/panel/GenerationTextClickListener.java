package app.chart.panel;

import android.view.View;

import java.util.LinkedList;

import app.pedigree.merge.PedigreeFragment;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.PedigreeParsing;

/**
 * Each click highlights the next generation in turn; a click during the cycle ends it and clears
 * the highlight.
 */
public class GenerationTextClickListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationTextClickListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) panel.controller;

        // A click after the last generation was shown resets markers and highlights to normal.
        if (chart.animating) {
            chart.animating = false;
            chart.redrawMapMarkers(true);
            LinkedList<Person> highlight = new LinkedList<>();
            chart.chart.setSelectedPersons(highlight);

        } else {
            final Person proband = chart.state.proband;
            final PedigreeParsing.SubtreeScope scope = PedigreeParsing.SubtreeScope.OLDEST_GENERATION;

            new StringBuilder("showOneGeneration/")
                    .append(chart.drawCount)
                    .toString();

            LinkedList<Person> highlight;
            // Negative drawCount means ancestors that many generations up, positive means
            // descendants, and zero means the proband alone.
            if (chart.drawCount < 0) {
                highlight = ((PedigreeFragment) chart.model).getAncestors(proband, -chart.drawCount, scope);
            } else if (chart.drawCount > 0) {
                highlight = ((PedigreeFragment) chart.model).getDescendants(proband, chart.drawCount, scope);
            } else {
                highlight = new LinkedList<>();
                highlight.add(((PedigreeFragment) chart.model).state.proband);
            }

            chart.chart.setSelectedPersons(highlight);

            // label of the highlighted generation
            String text;
            switch (chart.drawCount) {
                case -4:
                    text = chart.context.getString(R.string.rel_great_great_grandparents);
                    break;
                case -3:
                    text = chart.context.getString(R.string.rel_great_grandparents);
                    break;
                case -2:
                    text = chart.context.getString(R.string.rel_grandparents);
                    break;
                case -1:
                    text = chart.context.getString(R.string.rel_parents);
                    break;
                case 0:
                    text = chart.context.getString(R.string.proband);
                    break;
                case 1:
                    text = chart.context.getString(R.string.rel_children);
                    break;
                case 2:
                    text = chart.context.getString(R.string.rel_grandchildren);
                    break;
                case 3:
                    text = chart.context.getString(R.string.rel_great_grandchildren);
                    break;
                // Beyond the named cases the number shifts away from zero by one: -5 gives 6 and 4
                // gives 5.
                default:
                    if (chart.drawCount < 0) {
                        text = chart.context.getString(R.string.dia_nth_generation, Math.abs(chart.drawCount - 1));
                    } else {
                        text = chart.context.getString(R.string.dia_nth_generation_2, Math.abs(chart.drawCount + 1));
                    }
                    break;
            }

            ((ChartDetailPanel) chart.presenter).generationText.setText(text);

            // Steps drawCount toward the peek generation limit; at the limit it goes back to 0 and
            // sets animating so the next click ends the cycle.
            if (chart.state.perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
                // With peek generation 4, drawCount counts down to -3 at most before returning to
                // 0.
                if (chart.drawCount > -chart.chart.getPeekGeneration() + 1) {
                    chart.drawCount--;
                } else {
                    chart.drawCount = 0;
                    chart.animating = true;
                }
            } else {
                if (chart.drawCount < chart.chart.getPeekGeneration() - 1) {
                    chart.drawCount++;
                } else {
                    chart.drawCount = 0;
                    chart.animating = true;
                }
            }

            // update map
            if (chart.mapLayer != null) {
                // Only the highlighted people get markers, and the selected person's marker is
                // restored afterwards.
                chart.mapLayer.clearMarkers();
                for (Person person : highlight) {
                    chart.addMapMarker(person);
                }
                chart.mapLayer.drawMarkers(false);

                chart.updateMapMarker(chart.state.selected);
            }

        }
        chart.chart.invalidate();
    }

}
