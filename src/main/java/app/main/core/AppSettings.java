package app.main.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Locale;

/**
 * App-wide settings: the preferences, URLs, theme colours and icons that MainActivity.onCreate
 * sets, and the fixed colours that the chart and the merge use.
 */
public final class AppSettings {

    /**
     * Must be set before initialize or onDistanceChanged runs, since both read it.
     */
    public static SharedPreferences preferences;
    public static Locale locale;

    // Set in MainActivity.onCreate
    public static String serverUrl;
    public static String userGuideUrl;
    public static String premiumUrl;
    public static String apiUrl;
    public static String picturesDir;

    public static Bitmap ancIcon;
    public static Bitmap dscIcon;

    public static int green500, indigo500, red500, yellow500, darkBlue, darkDetails, colorBlack;
    public static int grey800, grey700, grey600, grey500, teal500, red900;
    public static float colorSaturation, colorValue;
    public static int detailsAndLines, backgroundDsc, backgroundAnc;
    public static int chartTextColor, chartTextColorSelectedMerged;

    // Colours with no theme attribute
    public static final int amberColor = 0xFFFFCA28;
    public static final int selectedDarkTextColor = Color.BLACK;
    public static final int noMatchColor = 0xFF9E9E9E;

    // Merge colours: copied in, marked for removal, and the match levels 0 (none) to 5 (full)
    public static final int COLOR_ADDED = 0xFF4CAF50;
    public static final int COLOR_MARKED = 0xFFF44336;
    /**
     * Level 0 shares the grey used when nothing matches.
     */
    public static final int COLOR_LEVEL_0 = noMatchColor;
    public static final int COLOR_LEVEL_1 = 0xFFFF9800;
    public static final int COLOR_LEVEL_2 = 0xFFFFC107;
    public static final int COLOR_LEVEL_3 = 0xFFCDDC39;
    public static final int COLOR_LEVEL_4 = 0xFF8BC34A;
    public static final int COLOR_LEVEL_5 = 0xFF03A9F4;

    /** Distance in metres that gets the last colour of the distance scale. */
    public static float maxDistance;

    private AppSettings() {
    }

    /** Loads the values that come from the preferences. */
    public static void initialize() {
        onDistanceChanged();
    }

    public static void onDistanceChanged() {
        // The preference is in kilometres and defaults to 2000, which gives 2,000,000 metres.
        maxDistance = preferences.getInt("pref_distance_to_furthest_location", 2000) * 1000f;
    }

    /** Ring unit of the chart in px: the centre icon spans [0, mode], ring 1 [mode, 2 mode]. */
    public static int getMode() {
        // ancIcon must be loaded first. Integer division: a 97 px icon gives 48.
        return ancIcon.getHeight() / 2;
    }

    /** Radius of the centre disc, where a tap flips ancestors and descendants. */
    public static float getRadius() {
        // Same half height as getMode but kept fractional: a 97 px icon gives 48.5.
        return ancIcon.getHeight() / 2f;
    }

    public static boolean isMemoryLow() {
        Runtime rt = Runtime.getRuntime();
        // Low means more than 90% of the maximum heap is in use: with a 256 MB maximum, above
        // 230.4 MB.
        return rt.totalMemory() - rt.freeMemory() > rt.maxMemory() * 0.9;
    }

    public static String heapUsage() {
        Runtime rt = Runtime.getRuntime();
        // Whole megabytes, rounded down, for example "100/256MB".
        return (rt.totalMemory() - rt.freeMemory()) / 1048576L + "/" + rt.maxMemory() / 1048576L + "MB";
    }
}
