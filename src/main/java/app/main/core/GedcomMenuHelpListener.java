package app.main.core;

import android.content.DialogInterface;

import no.landalix.rootsmap.MainActivity;

/**
 * Help button of the import dialog: opens the user guide where it tells how to add a tree.
 */
public class GedcomMenuHelpListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public GedcomMenuHelpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // LegacyHelpListener inherits this, so both import dialogs open the same anchor.
        activity.showHelpAnchor("#getstarted");
    }
}
