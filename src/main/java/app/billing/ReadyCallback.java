package app.billing;

/**
 * Shows the project list only if task.c() returns without throwing.
 */
public class ReadyCallback implements d.c.a.a.j.a_2 {

	public final ActionTarget host;

	public ReadyCallback(final ActionTarget host) {
		this.host = host;
	}

	@Override
	public Object a(final d.c.a.a.j.f_2 task) {

		task.c();

		host.showProjectList();

		return null;
	}
}
