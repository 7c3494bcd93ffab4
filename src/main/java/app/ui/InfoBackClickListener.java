/*
 * Turns a click on the attached view into onBackPressed on the InfoFragment's host, reached
 * through the fragment's static host accessor.
 */
package app.ui;

import android.view.View;

public class InfoBackClickListener implements View.OnClickListener {
    public final InfoFragment owner;

    public InfoBackClickListener(InfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        InfoFragment.getHost(owner).onBackPressed();
    }
}
