/*
 * Editor-action handler that consumes only the Done action, after passing the fragment's activity
 * to the keyboard helper. Every other action returns false, so the TextView applies its default
 * handling.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class KeyboardHideEditorListener implements TextView.OnEditorActionListener {
    public final PlaceEditFragment fragment;

    public KeyboardHideEditorListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView input, int i, KeyEvent event) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            a.b.i.a.C.hideKeyboard(fragment.getActivity());
            return true;
        }
        return false;
    }

}
