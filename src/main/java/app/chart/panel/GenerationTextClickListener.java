/*
 * Steps a highlight through the proband's generations, one tap at a time. Each tap selects the
 * persons of fragment.highlightGeneration in the chart and on the map, writes a label into the
 * panel's generation text, and then advances the counter. When the counter reaches the
 * peek-generation limit, it goes back to 0 and sets animating. The next tap then clears the chart
 * selection and redraws the map markers instead of highlighting. The counter and the flag are
 * fields of the fragment.
 */
package app.chart.panel;

import android.view.View;

import java.util.LinkedList;

import app.pedigree.merge.PedigreeFragment;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.PedigreeParsing;

public class GenerationTextClickListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationTextClickListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) panel.controller;

        // This is the tap after a cycle ended, so highlightGeneration is already 0. The tap
        // restores the map markers and empties the chart selection.
        if (fragment.animating) {
            fragment.animating = false;
            fragment.redrawMapMarkers(true);
            fragment.chart.setSelectedPersons(new LinkedList<Person>());

        } else {
            final Person proband = fragment.state.proband;
            final PedigreeParsing.SubtreeScope scope = PedigreeParsing.SubtreeScope.OLDEST_GENERATION;


            // The highlight and the label both use the counter's value before it is advanced
            // below. So with the counter at 0, this tap shows the proband alone.
            LinkedList<Person> highlight;
            // Negative highlightGeneration means ancestors that many generations up, positive
            // means descendants, and zero means the proband alone.
            if (fragment.highlightGeneration < 0) {
                highlight = ((PedigreeFragment) fragment.model).getAncestors(proband, -fragment.highlightGeneration, scope);
            } else if (fragment.highlightGeneration > 0) {
                highlight = ((PedigreeFragment) fragment.model).getDescendants(proband, fragment.highlightGeneration, scope);
            } else {
                highlight = new LinkedList<>();
                highlight.add(((PedigreeFragment) fragment.model).state.proband);
            }

            fragment.chart.setSelectedPersons(highlight);

            // label of the highlighted generation
            String text;
            switch (fragment.highlightGeneration) {
                case -4:
                    text = fragment.context.getString(R.string.rel_great_great_grandparents);
                    break;
                case -3:
                    text = fragment.context.getString(R.string.rel_great_grandparents);
                    break;
                case -2:
                    text = fragment.context.getString(R.string.rel_grandparents);
                    break;
                case -1:
                    text = fragment.context.getString(R.string.rel_parents);
                    break;
                case 0:
                    text = fragment.context.getString(R.string.proband);
                    break;
                case 1:
                    text = fragment.context.getString(R.string.rel_children);
                    break;
                case 2:
                    text = fragment.context.getString(R.string.rel_grandchildren);
                    break;
                case 3:
                    text = fragment.context.getString(R.string.rel_great_grandchildren);
                    break;
                // Beyond the named cases, the label uses a number one step further out than the
                // counter. For example, -5 gives abs(-6) = 6, and 4 gives 5.
                default:
                    if (fragment.highlightGeneration < 0) {
                        text = fragment.context.getString(R.string.dia_nth_generation, Math.abs(fragment.highlightGeneration - 1));
                    } else {
                        text = fragment.context.getString(R.string.dia_nth_generation_2, Math.abs(fragment.highlightGeneration + 1));
                    }
                    break;
            }

            ((ChartDetailPanel) fragment.presenter).generationText.setText(text);

            // Steps highlightGeneration toward the peek generation limit; at the limit it goes back
            // to 0 and sets animating so the next click ends the cycle.
            if (fragment.state.perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
                // With peek generation 4, highlightGeneration counts down to -3 at most before
                // returning to 0.
                if (fragment.highlightGeneration > -fragment.chart.getPeekGeneration() + 1) {
                    fragment.highlightGeneration--;
                } else {
                    fragment.highlightGeneration = 0;
                    fragment.animating = true;
                }
            } else {
                // For other perspectives the counter climbs instead. With peek generation 4 it
                // reaches 3, and the tap after that resets it to 0.
                if (fragment.highlightGeneration < fragment.chart.getPeekGeneration() - 1) {
                    fragment.highlightGeneration++;
                } else {
                    fragment.highlightGeneration = 0;
                    fragment.animating = true;
                }
            }

            // update map
            if (fragment.mapLayer != null) {
                // Markers are rebuilt only when a map layer exists. They are cleared, one marker
                // is added for each highlighted person, they are drawn, and then the selected
                // person's marker is updated last.
                fragment.mapLayer.clearMarkers();
                for (Person person : highlight) {
                    fragment.addMapMarker(person);
                }
                fragment.mapLayer.drawMarkers(false);

                fragment.updateMapMarker(fragment.state.selected);
            }

        }
        // Runs in both branches so that the changed selection is drawn.
        fragment.chart.invalidate();
    }

}
