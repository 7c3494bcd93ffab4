package app.main.core;

import android.content.DialogInterface;
import android.os.Build;

import app.billing.ActionTarget;
import app.project.picker.FileHelperImpl;
import no.landalix.rootsmap.MainActivity;

/**
 * Starts the picker for the source chosen in R.array.filesSources_2lines: a local file or Dropbox.
 * The picked file comes back through onActivityResult.
 */
public class LegacyOkListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public LegacyOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Defaults to 1, Dropbox, when no source is stored.
        openSource((ActionTarget) MainActivity.getPresenter(activity), AppSettings.preferences.getInt("allariaSource_2", 1));
    }

    /** Source 1 is Dropbox, 0 a local file: the system document picker, or the file picker before API 19. */
    static void openSource(ActionTarget presenter, int source) {
        // presenter.fileHelper must be a FileHelperImpl, or the cast throws.
        FileHelperImpl files = (FileHelperImpl) presenter.fileHelper;
        // Any value but 1 opens a local file picker.
        if (source == 1) {
            files.openDropboxChooser();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            files.openDocumentPicker();
        } else {
            files.openFilePicker();
        }
    }
}
