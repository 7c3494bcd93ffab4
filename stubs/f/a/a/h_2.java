// Stand-in for LicensesDialog's R.string: its strings, which the app's resources hold.
package f.a.a;

import no.landalix.rootsmap.R;

public final class h_2 {
    public static final int notices_title = R.string.notices_title;
    public static final int notices_close = R.string.notices_close;
    public static final int notices_default_style = R.string.notices_default_style;
}
