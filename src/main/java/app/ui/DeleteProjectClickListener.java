/*
 * Row delete-button handler: it turns the tapped row's holder into its current adapter position
 * and passes the project there to the fragment's removeProject.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DeleteProjectClickListener implements View.OnClickListener {
    public final ProjectListAdapter.ProjectViewHolder holder;
    final ProjectListAdapter adapter;

    public DeleteProjectClickListener(ProjectListAdapter.ProjectViewHolder holder, ProjectListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION while a row is being removed or its data awaits
        // layout, so such taps are ignored instead of indexing the list with -1.
        if(position != RecyclerView.NO_POSITION) {
            ((ProjectListFragment) adapter.listener).removeProject(adapter.projects.get(position));
        }
    }
}
