/*
 * Click handler that starts an address search with whatever text the fragment's searchBox holds at
 * click time.
 */
package app.ui;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final PlaceEditFragment fragment;

    public SearchClickListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchAddress(fragment.searchBox.getText().toString());
    }
}
