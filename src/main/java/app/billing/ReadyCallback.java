package app.billing;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Shows the project list only if task.isSuccessful() returns without throwing.
 */
public class ReadyCallback implements Continuation {

	public final ActionTarget host;

	public ReadyCallback(final ActionTarget host) {
		this.host = host;
	}

	@Override
	public Object then(final Task task) {

		task.isSuccessful();

		host.showProjectList();

		return null;
	}
}
