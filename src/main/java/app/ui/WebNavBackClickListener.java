/*
 * Click handler for a WebFragment back-navigation view; it calls the fragment listener's
 * onBackPressed, the same action as WebBackClickListener.
 */
package app.ui;

import android.view.View;

import no.landalix.rootsmap.fragments.WebFragment;

public class WebNavBackClickListener implements View.OnClickListener {

    private final WebFragment fragment;

    public WebNavBackClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebFragment.getListener(fragment).onBackPressed();
    }
}
