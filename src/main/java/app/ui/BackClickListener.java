/*
 * Click handler that forwards any click to onBackPressed on the fragment's host, regardless of
 * which view was clicked.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final PlaceEditFragment fragment;

    public BackClickListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.onBackPressed();
    }
}
