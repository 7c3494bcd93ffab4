package app.main.core;

import android.content.DialogInterface;

import no.landalix.rootsmap.MainActivity;

/**
 * Remembers the source chosen in the two-line import list (without Google Drive).
 */
public class LegacySourceListener implements DialogInterface.OnClickListener {

    public LegacySourceListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A separate key from the three-line list, so each dialog keeps its own last choice.
        AppSettings.preferences.edit().putInt("allariaSource_2", which).apply();
    }
}
