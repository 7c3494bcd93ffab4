/*
 * Click handler that forwards any click to the InfoFragment host's onBackPressed, whatever view
 * was clicked.
 */
package app.ui;

import android.view.View;

public class EventBackClickListener implements View.OnClickListener {

    private final InfoFragment fragment;

    public EventBackClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InfoFragment.getHost(fragment).onBackPressed();
    }
}
