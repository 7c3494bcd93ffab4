// Stand-in for LicensesDialog's GnuGeneralPublicLicense20: the licence named, with a link to its full text.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class GnuGeneralPublicLicense20 extends License {

    @Override
    public String getName() {
        return "GNU General Public License 2.0";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getName() + ", see https://www.gnu.org/licenses/old-licenses/gpl-2.0.html";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // Gives the summary line, unlike the library, which reads the full licence text.
        return readSummaryTextFromResources(context);
    }
}
