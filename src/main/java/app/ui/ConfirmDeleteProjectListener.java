package app.ui;

import android.content.DialogInterface;

import app.billing.ActionTarget;
import no.landalix.rootsmap.Project;

/**
 * Dialog button handler that asks the fragment's presenter to remove the given project, then
 * refreshes the list so its row disappears.
 */
public class ConfirmDeleteProjectListener implements DialogInterface.OnClickListener {

    public final ProjectListFragment owner;
    public final Project project;

    public ConfirmDeleteProjectListener(ProjectListFragment owner, Project project) {
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ActionTarget) owner.getPresenter()).removeProject(project);
        owner.refreshProjectList();
    }
}
