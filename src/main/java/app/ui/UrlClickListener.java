/*
 * Click handler bound to one URL at construction; each click loads that URL in the AboutFragment's
 * embedded web view.
 */
package app.ui;

import android.view.View;

public class UrlClickListener implements View.OnClickListener {

    private final AboutFragment fragment;
    private final String url;

    public UrlClickListener(AboutFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        fragment.loadWebPage(url);
    }
}
