package app.main.core;

import android.content.DialogInterface;

import no.landalix.rootsmap.MainActivity;

/**
 * Help button of the upgrade dialog: opens the page about the full version.
 */
public class UpgradeHelpListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UpgradeHelpListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * which is ignored; the button always opens the full-version page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showPremiumPage("");
    }
}
