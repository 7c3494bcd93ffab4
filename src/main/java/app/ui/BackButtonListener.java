/*
 * Forwards a click to the fragment host's onBackPressed, acting like the system back button.
 */
package app.ui;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {

	public final PersonListFragment owner;

	public BackButtonListener(final PersonListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(final View v) {
		owner.host.onBackPressed();
	}
}
