/*
 * Success listener for content updates; it keeps the file name and takes no action on success.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class UpdateSuccessLogger implements OnSuccessListener {
    public final String fileName;

    public UpdateSuccessLogger(String name) {
        this.fileName = name;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
