/*
 * Once filtering finishes, writes the number of matching results into the fragment's countText as
 * plain decimal text.
 */
package app.ui;

import android.widget.Filter;

public class FilterCompleteListener implements Filter.FilterListener {
    public final PersonListFragment fragment;

    public FilterCompleteListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterComplete(int count) {
        fragment.countText.setText(String.valueOf(count));
    }
}
