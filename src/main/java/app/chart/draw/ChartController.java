package app.chart.draw;

import android.graphics.Bitmap;

import java.util.LinkedList;

import no.landalix.rootsmap.model.Person;

/**
 * Interface for controlling the chart.
 */
public interface ChartController {

    /**
     * Sets up the chart for its host, display mode and stored generation counts
     */
    void setUp(app.chart.panel.Callback host, int mode, int descendantGenerations, int ancestorGenerations);

    /**
     * Each controller method below has its meaning set by the implementing class.
     */
    void invalidate();

    void update();

    /**
     * Sets the list of selected persons.
     * It is used to highlight them when drawing.
     *
     * @param selection list of selected persons
     */
    void setSelectedPersons(LinkedList<Person> selection);

    void reset();

    boolean isFanMode();

    /**
     * Both generation getters return generation numbers, with the root at generation 1.
     */
    int getPeekGeneration();

    int getGenerationLimit();

    Bitmap getPortrait(Person person);

    int adjustGenerationCount(int delta);
}
