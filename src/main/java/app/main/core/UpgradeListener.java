package app.main.core;

import android.content.DialogInterface;

import app.billing.ActionTarget;
import no.landalix.rootsmap.MainActivity;

/**
 * Upgrade button of the upgrade dialog: starts the purchase of the full version.
 */
public class UpgradeListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public UpgradeListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * which is ignored; the presenter must be an ActionTarget, or the cast throws.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActionTarget) MainActivity.getPresenter(activity)).buyItem();
    }
}
