package app.ui;

import android.support.v4.widget.SwipeRefreshLayout;

import app.billing.ActionTarget;

/**
 * A pull on the project list reloads it, from Drive when signed in.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        public final ProjectListFragment owner;

        public SwipeRefreshListener(ProjectListFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onRefresh() {
            ((ActionTarget) owner.getPresenter()).refreshDriveList();
        }
    }
