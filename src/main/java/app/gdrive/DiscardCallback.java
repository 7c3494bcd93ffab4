/*
 * Completion listener added after ReadSuccessHandler discards file contents; it keeps a reference
 * to that handler and does nothing on completion.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class DiscardCallback implements OnCompleteListener<Void> {
    public final ReadSuccessHandler readHandler;

    public DiscardCallback(ReadSuccessHandler readSuccessHandler) {
        readHandler = readSuccessHandler;
    }

    @Override
    public void onComplete(Task<Void> task) {
    }

}
