package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

import d.c.a.a.d.l;

public class FolderCountListener implements OnSuccessListener<l> {
    public final GdriveSync gdriveSession;

    public FolderCountListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(l result) {
        // A zero count means no tag exists yet, so the folder and files are loaded to provision
        // one; otherwise sign-in is finished.
        if (result.a() == 0) {
            GdriveSync.loadFolderAndFiles(gdriveSession);
        } else {
            GdriveSync.onSignedIn(gdriveSession);
        }
        // Releases the result buffer after use.
        result.b();
    }
}
