/*
 * Dialog button handler for a WebFragment: pressing the button, whichever it is, asks the
 * fragment's listener to navigate back.
 */
package app.ui;

import android.content.DialogInterface;

import no.landalix.rootsmap.fragments.WebFragment;

public class DialogBackClickListener implements DialogInterface.OnClickListener {

    private final WebFragment fragment;

    public DialogBackClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        WebFragment.getListener(fragment).onBackPressed();
    }
}
