/*
 * View click handler for WebFragment that asks the fragment's listener to navigate back, whatever
 * view fired it.
 */
package app.ui;

import android.view.View;

import no.landalix.rootsmap.fragments.WebFragment;

public class WebBackClickListener implements View.OnClickListener {

    private final WebFragment fragment;

    public WebBackClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebFragment.getListener(fragment).onBackPressed();
    }
}
