package app.chart.panel;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final File file;

    /**
     * The fragment argument is not kept; only the scanned file is stored.
     */
    public MediaScanListener(ChartFragment fragment, File file) { this.file = file; }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The paths are built but never used; a canonical path failure is ignored.
        try { String paths = file.getAbsolutePath() + " / " + file.getCanonicalPath(); }
        catch (IOException e) {} }
}
