/*
 * Opens the app's store listing: it first tries the market scheme, and if no activity handles
 * that, it opens the store's web page instead.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class RateAppClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public RateAppClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("market://details?id=com.example.familytree");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            owner.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback has none of those flags.
            owner.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.familytree")));
        }
    }
}
