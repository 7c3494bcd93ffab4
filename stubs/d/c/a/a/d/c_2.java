// Stand-in for Drive's DriveClient: sync (nothing to do locally) and the file picker's intent.
package d.c.a.a.d;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class c_2 {
    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** requestSync: the local store is always in sync. */
    public Task<Void> d() {
        return h_2.run(() -> null);
    }

    /**
     * The picker's intent lists the untrashed files that the filter lets through under "drive_ids";
     * the picked one comes back in the result as "response_drive_id".
     */
    public Task<IntentSender> a(n options) {
        return h_2.run(() -> {
            ArrayList<DriveId> ids = new ArrayList<>();
            for (k item : new h_2(context).list(null,
                    meta -> !"true".equals(meta.getProperty("trashed")) && options.filter.matches(meta), null)) {
                ids.add(item.a());
            }
            Intent intent = new Intent("com.google.android.gms.drive.OPEN_FILE")
                    .setPackage(context.getPackageName()).putParcelableArrayListExtra("drive_ids", ids);
            return PendingIntent.getActivity(context, 45, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
        });
    }
}
