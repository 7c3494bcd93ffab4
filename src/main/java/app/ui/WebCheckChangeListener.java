/*
 * Links a WebFragment check box to privacy consent and to the visibility of a back-navigation text
 * view.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import no.landalix.rootsmap.fragments.WebFragment;

public class WebCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final WebFragment fragment;
    private final TextView backNav;

    public WebCheckChangeListener(WebFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.backNav = textView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking calls acceptPrivacy and shows the back navigation, while unchecking calls
        // revokePrivacy and hides it, so back navigation is offered only while the box is checked.
        if (isChecked) {
            backNav.setVisibility(View.VISIBLE);
            WebFragment.getListener(fragment).acceptPrivacy();
        }
        else {
            backNav.setVisibility(View.GONE);
            WebFragment.getListener(fragment).revokePrivacy();
        }
    }
}
