/*
 * Click handler that reads the privacy URL from string resources through the fragment's attached
 * context and loads it into the about screen's embedded web view.
 */
package app.ui;

import android.view.View;

import no.landalix.rootsmap.R;

public class PrivacyLinkListener implements View.OnClickListener {

    private final AboutFragment fragment;

    public PrivacyLinkListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadWebPage(fragment.getAttachedContext().getString(R.string.privacyUrl));
    }
}
