package app.ui;

import android.view.View;
import android.widget.Toast;

import app.core.ActionTarget;
import app.core.SessionState;

/**
 * Starts a purchase only when billing is available; otherwise a toast explains it.
 */
public class PurchaseClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public PurchaseClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActionTarget presenter = (ActionTarget) ProjectListFragment.getPresenter(owner);
        if (((SessionState) presenter.sessionState).isAvailable()) {
            presenter.loadingIndicator.show();
            ActionTarget.Scheduler scheduler = presenter.scheduler;
            presenter.loadingIndicator.hide();
            // The indicator is already hidden before scheduling; the work runs after a 250 ms
            // delay.
            scheduler.schedule(null, 0, 250L);
        } else {
            Toast.makeText(presenter.context, "Billing not available", Toast.LENGTH_LONG).show();
        }
    }
}
