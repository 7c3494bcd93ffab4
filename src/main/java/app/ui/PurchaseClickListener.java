/*
 * Buy-button handler: it starts a purchase through the presenter when its purchase state reports
 * billing available, and otherwise shows a long toast on the presenter's activity.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.billing.ActionTarget;
import app.billing.SessionState;

public class PurchaseClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public PurchaseClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ActionTarget presenter = (ActionTarget) owner.getPresenter();
        // The availability check comes first so buyItem is called only when billing can be used.
        if (((SessionState) presenter.purchases).isBillingAvailable()) {
            presenter.buyItem();
        } else {
            Toast.makeText(presenter.activity, "Billing not available", Toast.LENGTH_LONG).show();
        }
    }
}
