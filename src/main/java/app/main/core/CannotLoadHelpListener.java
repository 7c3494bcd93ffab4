package app.main.core;

import android.content.DialogInterface;

import no.landalix.rootsmap.MainActivity;

/**
 * Help button of the dialog that shows why a tree could not be loaded: opens the user guide.
 */
public class CannotLoadHelpListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public CannotLoadHelpListener(MainActivity activity, StringBuilder errBuf) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the same getstarted anchor as the help button of the import dialog.
        activity.showHelpAnchor("#getstarted");
    }
}
