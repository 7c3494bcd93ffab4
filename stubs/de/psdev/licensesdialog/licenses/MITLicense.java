// Stand-in for LicensesDialog's MITLicense: the licence named, with a link to its full text.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class MITLicense extends License {

    @Override
    public String getName() {
        return "MIT License";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getName() + ", see https://opensource.org/licenses/MIT";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // Gives the summary line, unlike the library, which reads the full licence text.
        return readSummaryTextFromResources(context);
    }
}
