/*
 * Web view client for WebFragment: it decides where followed links open and closes the fragment's
 * progress dialog when a page finishes.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import no.landalix.rootsmap.fragments.WebFragment;

/**
 * Pages whose URL contains "/user/" load inside the view; any other URL opens in an external
 * viewer, and is dropped when no app can open it.
 */
public class FragmentWebViewClient extends WebViewClient {

    private final WebFragment fragment;

    public FragmentWebViewClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns true, so the WebView never loads the link by itself; /user/ links are loaded
     * explicitly through view.loadUrl instead.
     */
    public boolean openUrl(WebView view, String url) {
        if (!url.contains("/user/")) {
            Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                fragment.startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String message = "Finished loading URL: " + url;
        // Dismisses only while the dialog is showing, because later page loads also end here after
        // it is gone.
        if (WebFragment.getProgressDialog(fragment).isShowing()) {
            WebFragment.getProgressDialog(fragment).dismiss();
        }
    }

    /**
     * Newer platforms call this overload and older ones the String overload below. Both defer to
     * openUrl, so the same rule applies on every version.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri webUri = request.getUrl();
        return openUrl(view, webUri.toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openUrl(view, url);
    }
}
