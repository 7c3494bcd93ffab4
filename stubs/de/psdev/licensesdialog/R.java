// Stand-in for LicensesDialog's R: its strings, which the app's resources hold.
package de.psdev.licensesdialog;

public final class R {

    public static final class string {
        public static final int notices_title = no.landalix.rootsmap.R.string.notices_title;
        public static final int notices_close = no.landalix.rootsmap.R.string.notices_close;
        public static final int notices_default_style = no.landalix.rootsmap.R.string.notices_default_style;
    }
}
