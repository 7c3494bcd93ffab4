/*
 * Keyboard action handler for the search box. The Search action runs an address search with the
 * box's current text and is consumed, while any other action returns false so default handling
 * applies.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final PlaceEditFragment fragment;

    public SearchEditorActionListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView input, int i, KeyEvent event) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchAddress(fragment.searchBox.getText().toString());
            return true;
        }
        return false;
    }
}
