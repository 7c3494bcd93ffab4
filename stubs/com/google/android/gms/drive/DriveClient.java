// Stand-in for Drive's DriveClient: sync (nothing to do locally) and the file picker's intent.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class DriveClient {
    public final Context context;

    public DriveClient(Context context) {
        this.context = context;
    }

    /** The local store is always in sync. */
    public Task<Void> requestSync() {
        // Completes at once here, whereas Drive's sync contacts the servers.
        return DriveResourceClient.run(() -> null);
    }

    /**
     * The picker's intent lists the untrashed files that the filter lets through under "drive_ids";
     * the picked one comes back in the result as "response_drive_id".
     */
    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        return DriveResourceClient.run(() -> {
            ArrayList<DriveId> ids = new ArrayList<>();
            for (Metadata item : new DriveResourceClient(context).list(null,
                    meta -> !"true".equals(meta.getProperty("trashed")) && options.filter.matches(meta), null)) {
                ids.add(item.getDriveId());
            }
            Intent intent = new Intent("com.google.android.gms.drive.OPEN_FILE")
                    .setPackage(context.getPackageName()).putParcelableArrayListExtra("drive_ids", ids);
            return PendingIntent.getActivity(context, 45, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
        });
    }
}
