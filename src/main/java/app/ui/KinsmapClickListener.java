package app.ui;

import android.view.View;

import no.landalix.rootsmap.R;

/**
 * Opens the kinsmapUrl page from resources.
 */
public class KinsmapClickListener implements View.OnClickListener {

    public final AboutFragment owner;

    public KinsmapClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AboutFragment.loadWebPage(owner, AboutFragment.getContext(owner).getString(R.string.kinsmapUrl));
    }
}
