/*
 * Dialog button listener that, on click, passes the stored chart fragment and tree state along
 * with the input field's text to ChartFragment.applyProject.
 */
package app.chart.panel;

import android.content.DialogInterface;
import android.widget.EditText;

import app.pedigree.merge.TreeState;

public class NameSaveListener implements DialogInterface.OnClickListener {
    public final ChartFragment fragment;
    public final TreeState tree;
    public final EditText input;

    public NameSaveListener(ChartFragment fragment, TreeState tree, EditText input) {
        this.fragment = fragment;
        this.tree = tree;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is pressed, so edits typed while the dialog was open
        // are included.
        ChartFragment.applyProject(fragment, tree, input.getText().toString());
    }
}
