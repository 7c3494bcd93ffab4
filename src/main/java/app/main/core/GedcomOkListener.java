package app.main.core;

import android.content.DialogInterface;

import app.billing.ActionTarget;
import no.landalix.rootsmap.MainActivity;

/**
 * Starts the picker for the source chosen in R.array.filesSources_3lines: a local file, Dropbox or
 * Google Drive. The picked file comes back through onActivityResult.
 */
public class GedcomOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public GedcomOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionTarget presenter = (ActionTarget) MainActivity.getPresenter(activity);
        // Defaults to 2, Google Drive, when nothing is stored. Sources 0 and 1 share the two-line
        // handling.
        int source = AppSettings.preferences.getInt("allariaSource_3", 2);
        if (source == 2) {
            presenter.gedcomOpener.queryGedFiles();
        } else {
            LegacyOkListener.openSource(presenter, source);
        }
    }
}
