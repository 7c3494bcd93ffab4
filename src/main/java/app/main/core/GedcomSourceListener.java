package app.main.core;

import android.content.DialogInterface;

import no.landalix.rootsmap.MainActivity;

/**
 * Remembers the source chosen in the three-line import list (with Google Drive).
 */
public class GedcomSourceListener implements DialogInterface.OnClickListener {

    public GedcomSourceListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the list index, so the order of the items in the array defines the source codes.
        AppSettings.preferences.edit().putInt("allariaSource_3", which).apply();
    }
}
