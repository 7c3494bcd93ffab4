package app.ui;

import android.view.View;

/**
 * Passes a tap on the add-tree button to the fragment's listener, which offers the import sources.
 */
public class AddProjectClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public AddProjectClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getListener().showImportGedcomDialog();
    }
}
