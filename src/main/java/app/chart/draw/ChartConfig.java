package app.chart.draw;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import app.main.core.AppSettings;
import no.landalix.rootsmap.model.MyLoc;
import no.landalix.rootsmap.model.Person;

/**
 * Configuration holder for chart display settings.
 * Contains layout mode, ancestor or descendant view, generation limits, text settings, and viewport
 * configurations.
 */
public class ChartConfig {

    public final Context context;
    public float textSize;

    // Ancestor view (true) or descendant view (false)
    public final boolean forAncestors;

    // Generation limit
    public int generationLimit;

    // Layout mode
    public boolean fanMode;

    // Viewport settings
    public ViewTransform normalViewport;
    public ViewTransform fanViewport;

    // Layout spread for wide mode
    public float spread;
    // Default line color based on the view
    public int defaultLineColor;

    // Preferences
    public boolean compactDuplicates;
    public boolean hideDuplicates;
    public boolean showDistanceColor;
    public boolean markPedigreeCollapse;

    // Layout constants
    public final float strokeWidth;

    public ChartConfig(final Context context, final boolean forAncestors, final int displayMode) {
        this.context = context;
        this.forAncestors = forAncestors;
        // Only display mode 2 starts in fan mode. Any other value starts in tree mode.
        fanMode = (displayMode == 2);
        strokeWidth = dpToPx(3, this.context);

        // The two branches build the same viewports. They differ only in the line color and in
        // which layout setter runs.
        if (forAncestors) {
            normalViewport = new ViewTransform();
            normalViewport.minScale = 1f;
            normalViewport.scale = 1f;

            fanViewport = new ViewTransform();
            fanViewport.minScale = 0.5f;
            fanViewport.scale = 0.5f;

            defaultLineColor = AppSettings.backgroundAnc;
            if (fanMode) {
                setFanWide();
            } else {
                setWideTree();
            }
        } else {
            normalViewport = new ViewTransform();
            normalViewport.minScale = 1f;
            normalViewport.scale = 1f;

            fanViewport = new ViewTransform();
            fanViewport.minScale = 0.5f;
            fanViewport.scale = 0.5f;
            // Spread is set to 0 only for descendants. FanLayout treats a spread below 1 as
            // shrinking the rings, but it applies only while the ring height is under 400.
            spread = 0f;

            defaultLineColor = AppSettings.backgroundDsc;
            if (fanMode) {
                setFan();
            } else {
                setTree();
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels
     *
     * @param dp dip value
     * @param context to read resources from
     * @return pixels
     */
    public static float dpToPx(final float dp, final Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public final void setWideTree() {
        generationLimit = 60;
        fanMode = false;
        // The wide tree widens every ring by a factor of about 1.414, the square root of 2.
        spread = (float) Math.sqrt(2);
    }

    public final void setFanWide() {
        // A generation limit of 0 means that in fan mode no generation passes the text check.
        // Names are not drawn and no label path is built.
        generationLimit = 0;
        fanMode = true;
        spread = 1;
    }

    public final void setTree() {
        generationLimit = 60;
        fanMode = false;
    }

    public final void setFan() {
        generationLimit = 0;
        fanMode = true;
    }

    /**
     * Toggles between fan and tree layout
     */
    public void resetLayout() {
        // This switches to the other layout using the same values as the four setters. The spread
        // changes only for ancestors.
        if (forAncestors && fanMode) {
            // Switch to tree layout
            generationLimit = 60;
            fanMode = false;
            spread = (float) Math.sqrt(2);
        } else if (forAncestors && !fanMode) {
            // Switch to fan layout
            generationLimit = 0;
            fanMode = true;
            spread = 1;
        } else if (!forAncestors && fanMode) {
            // Switch to tree layout
            generationLimit = 60;
            fanMode = false;
        } else if (!forAncestors && !fanMode) {
            // Switch to fan layout
            generationLimit = 0;
            fanMode = true;
        }
    }

    /**
     * Gets the currently active viewport
     */
    public ViewTransform getViewport() {
        // Each layout keeps its own viewport, so the zoom in one layout is kept while the other is
        // shown.
        return fanMode ? fanViewport : normalViewport;
    }

    /**
     * Sets the origin position for both viewports
     */
    public void setOrigin(int x, int y) {
        normalViewport.offsetX = x;
        normalViewport.offsetY = y;
        fanViewport.offsetX = x;
        fanViewport.offsetY = y;
    }

    /**
     * Loads user preferences
     */
    public void loadPreferences(final boolean showDistanceColor, final boolean hideDuplicates) {
        markPedigreeCollapse = true;
        this.showDistanceColor = showDistanceColor;
        this.hideDuplicates = hideDuplicates;
        // The text size is read in sp, so it follows the user's font scale, and it defaults to 12.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppSettings.preferences.getInt("pref_chart_text_size", 12), context.getResources().getDisplayMetrics());
        compactDuplicates = AppSettings.preferences.getBoolean("pref_compact_duplicate_hiding", false);
    }

    /**
     * Gets the status color for a person's location
     */
    public static int getStatusColor(Person person) {
        // A known position always counts as found, no matter what the stored location status is.
        if (person.getLatLng() != null) {
            return AppSettings.green500;
        }
        MyLoc loc = person.loc;
        if (loc == null || loc.locStatus == null) {
            return AppSettings.red500;
        }
        // This depends on the order of the status enum constants. Reordering them would change the
        // colors.
        switch (loc.locStatus.ordinal()) {
            case 0:
                return Color.BLACK;
            case 1:
                return AppSettings.yellow500;
            case 2:
                return AppSettings.green500;
            case 3:
                return AppSettings.indigo500;
            default:
                return AppSettings.red500;
        }
    }
}
