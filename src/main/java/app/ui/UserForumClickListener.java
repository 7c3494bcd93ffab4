/*
 * Opens a web page whose address is the brukerforumUrl string resource, handing it to the About
 * fragment's page loader.
 */
package app.ui;

import android.view.View;

import no.landalix.rootsmap.R;

public class UserForumClickListener implements View.OnClickListener {

    public final AboutFragment owner;

    public UserForumClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loadWebPage(owner.getAttachedContext().getString(R.string.brukerforumUrl));
    }
}
