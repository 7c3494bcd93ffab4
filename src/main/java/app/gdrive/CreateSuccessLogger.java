/*
 * Success listener for file creation; it keeps the file name but takes no action when the creation
 * succeeds.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class CreateSuccessLogger implements OnSuccessListener {
    public final String fileName;
    public CreateSuccessLogger(String name) {
        this.fileName = name;
    }
    @Override
    public void onSuccess(Object result) {
    }
}
