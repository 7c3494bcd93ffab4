package app.gdrive;

import android.util.Log;

/**
 * A failed metadata lookup for a picked file is only logged, and no project is added.
 */
public class MetadataFailureListener implements d.c.a.a.j.d_2 {
    public MetadataFailureListener(final GdriveFileOpener opener) {
    }

    @Override
    public void a(final Exception e) {
        Log.e("GdriveUser", "Unable to retrieve metadata", e);
    }
}
