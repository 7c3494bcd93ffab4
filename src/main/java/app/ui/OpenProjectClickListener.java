/*
 * Row tap handler that opens a project: it resolves the row's current position, looks the project
 * up in the fragment's own list and asks the presenter to load its cache.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.billing.ActionTarget;
import no.landalix.rootsmap.Project;

public class OpenProjectClickListener implements View.OnClickListener {
    public final ProjectListAdapter.ProjectViewHolder holder;
    final ProjectListAdapter adapter;

    public OpenProjectClickListener(ProjectListAdapter.ProjectViewHolder holder, ProjectListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row is no longer bound to data, so the tap is dropped.
        if(position != RecyclerView.NO_POSITION) {
            ProjectListFragment fragment = (ProjectListFragment) adapter.listener;
            ProjectListFragment.ProjectListPresenter presenter = fragment.presenter;
            // This indexes the fragment's list, not the adapter's, so both lists must hold the
            // same projects in the same order for the position to match.
            Project selectedProject = fragment.projects.get(position);

            ((ActionTarget) presenter).loadCache(selectedProject);
        }
    }
}
