/*
 * Toolbar navigation handler that sends the back-arrow click to the AboutFragment host's
 * onBackPressed.
 */
package app.ui;

import android.view.View;

public class NavigateBackListener implements View.OnClickListener {

    private final AboutFragment fragment;

    public NavigateBackListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getListener().onBackPressed();
    }
}
