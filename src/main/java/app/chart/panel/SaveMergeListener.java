/*
 * Asks for a name for the merged tree and hands the result on for saving. The merger must hold
 * both a local and a remote tree, each with a project; otherwise the click does nothing. A default
 * name built from both tree names is placed in an inflated text field. The positive button gets a
 * NameSaveListener holding the fragment, the local tree and that field.
 */
package app.chart.panel;

import android.support.v7.app.AlertController;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.pedigree.merge.TreeMerger;
import app.pedigree.merge.TreeState;
import no.landalix.rootsmap.R;

public class SaveMergeListener implements View.OnClickListener {

    public final ActionHandler host;

    public SaveMergeListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) host;
        TreeMerger merger = (TreeMerger) fragment.merger;

        // name the resulting tree
        final TreeState local = merger.localTree;
        final TreeState remote = merger.remoteTree;
        // All four parts must be non-null, because both project names are read just below.
        if (local != null && local.project != null &&
                remote != null && remote.project != null) {

            // The default name is the local tree name up to its last dot, if it has one, then
            // " ∪ ", then the full remote name; "a.ged" and "b.ged" give "a ∪ b.ged".
            String localName = local.project.treeName;
            if (localName.contains("."))
                localName = localName.substring(0, localName.lastIndexOf('.'));
            String defaultName = localName + " \u222A " + remote.project.treeName;

            // construct a view to activate user input
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            // Inflating with rootView as the parent and attachToRoot false gives the content
            // layout params from that parent without adding the content to it.
            View content = inflater.inflate(R.layout.content_alert_edittext,
                    (ViewGroup) fragment.rootView, false);
            final EditText nameInput = content.findViewById(R.id.saveTreeName);
            nameInput.setText(defaultName);

            // manage user input
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle(R.string.mrg_save_tree);
            builder.setMessage(R.string.mrg_enter_tree_name);
            // The builder's params are set directly: the inflated view becomes the dialog content,
            // with no layout resource and no custom spacing.
            AlertController.AlertParams params = builder.P;
            params.mView = content;
            params.mViewLayoutResId = 0;
            params.mViewSpacingSpecified = false;
            builder.setPositiveButton(android.R.string.yes, new NameSaveListener(fragment, local, nameInput));
            // Cancel has no listener, so it only closes the dialog and does not save.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

}
