/*
 * Refresh-button handler: it finds the tapped row's project in the adapter's list and asks the
 * presenter's file helper to open it.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.billing.ActionTarget;
import app.project.picker.FileHelperImpl;
import no.landalix.rootsmap.Project;

public class RefreshProjectClickListener implements View.OnClickListener {
    public final ProjectListAdapter.ProjectViewHolder holder;
    final ProjectListAdapter adapter;

    public RefreshProjectClickListener(ProjectListAdapter.ProjectViewHolder holder, ProjectListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // Rows no longer bound to data report NO_POSITION; such taps are ignored.
        if(position != RecyclerView.NO_POSITION) {
            ProjectListFragment fragment = (ProjectListFragment) adapter.listener;
            // Unlike the open listener, this reads the adapter's own list.
            Project p = adapter.projects.get(position);

            ((FileHelperImpl) ((ActionTarget)fragment.presenter).fileHelper).openProject(p);
        }
    }
}
