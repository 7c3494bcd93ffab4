// Stand-in for LicensesDialog's CreativeCommonsAttributionNoDerivs30Unported: the licence named, with a link to its full text.
package de.psdev.licensesdialog.licenses;

import android.content.Context;

public class CreativeCommonsAttributionNoDerivs30Unported extends License {

    @Override
    public String getName() {
        return "Creative Commons Attribution-NoDerivs 3.0 Unported";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getName() + ", see https://creativecommons.org/licenses/by-nd/3.0/";
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // Gives the summary line, unlike the library, which reads the full licence text.
        return readSummaryTextFromResources(context);
    }
}
