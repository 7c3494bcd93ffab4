/*
 * Person adapter whose getFilter builds a fresh PersonFilter bound to this adapter on every call.
 */
package app.ui;

import android.widget.Filter;

import app.pedigree.merge.TreeView;

public class PersonFilterAdapter extends PersonAdapter {

    public PersonFilterAdapter(TreeView tree) {
        super(tree);
    }

    @Override
    public Filter getFilter() {
        return new PersonFilter(this);
    }

}
