// Stand-in for LicensesDialog's ApacheSoftwareLicense20: the licence named, with a link to its full text.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class ApacheSoftwareLicense20 extends License {

    @Override
    public String getName() {
        return "Apache Software License 2.0";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getName() + ", see https://www.apache.org/licenses/LICENSE-2.0";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // Gives the summary line, unlike the library, which reads the full licence text.
        return readSummaryTextFromResources(context);
    }
}
