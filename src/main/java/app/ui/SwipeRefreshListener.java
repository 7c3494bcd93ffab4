package app.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Holds its owner only; no refresh handling is defined here.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.b_2 {
        public final ProjectListFragment owner;

        public SwipeRefreshListener(ProjectListFragment owner) {
            this.owner = owner;
        }


    }
