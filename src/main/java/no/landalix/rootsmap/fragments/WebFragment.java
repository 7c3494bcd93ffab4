package no.landalix.rootsmap.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.DialogBackClickListener;
import app.ui.FragmentWebViewClient;
import app.ui.WebBackClickListener;
import app.ui.WebCheckChangeListener;
import app.ui.WebNavBackClickListener;
import app.ui.WebToolbarMenuListener;

import no.landalix.rootsmap.R;

/**
 * Fragment that shows the user guide pages, either with a toolbar or as a welcome page.
 */
@SuppressWarnings("WeakerAccess")
public class WebFragment extends Fragment {

    /**
     * Outcomes a page can lead to: normal handling, stay, or finish.
     */
    public enum WEB_EVENT {NORMAL, STAY, FINISH}

    public WebFragmentListener listener;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;

    public WebView webView;
    public View rootView;
    public Context context;

    /** Builds the user guide fragment. */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Arguments must hold "url"; the two flags default to false when absent.
        final Bundle args = getArguments();
        final String url = args.getString("url");
        final boolean welcome = args.getBoolean("welcome");
        // Only read in welcome mode, where it decides whether the privacy checkbox is shown.
        final boolean privacyAccepted = args.getBoolean("privacyAccepted");

        // Set proper layout
        rootView = inflater.inflate(R.layout.fragment_web, container, false);

        // Set toolbar unless the help is shown as a welcome page
        if (!welcome) {
            // context is set in onAttach, which always runs before onCreateView.
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbar.setTitle(context.getString(R.string.hlp_user_guide));
            toolbar.inflateMenu(R.menu.toolbar_help);
            toolbar.setOnMenuItemClickListener(new WebToolbarMenuListener(this));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new WebNavBackClickListener(this));
            toolbar.setVisibility(View.VISIBLE);
        } else {
            // Get started button shown
            rootView.findViewById(R.id.box).setVisibility(View.VISIBLE);
            final TextView getStarted = (TextView) rootView.findViewById(R.id.hlp_get_started);
            final CheckBox privacyCheckbox = (CheckBox) rootView.findViewById(R.id.hlp_privacy_checkbox);
            final CheckBox dontShowAgain = (CheckBox) rootView.findViewById(R.id.hlp_shownext_checkbox);

            getStarted.setOnClickListener(new WebBackClickListener(this));

            // Without prior acceptance the get started button stays as laid out until the checkbox
            // listener reacts.
            if (privacyAccepted) {
                // The privacy policy has been accepted. Skip that checkbox and make the get started button appear.
                dontShowAgain.setVisibility(View.VISIBLE);
                privacyCheckbox.setVisibility(View.GONE);
                getStarted.setVisibility(View.VISIBLE);
            } else {
                privacyCheckbox.setText("I agree to the Privacy Policy");
                privacyCheckbox.setOnCheckedChangeListener(new WebCheckChangeListener(this, getStarted));
            }
        }

        webView = (WebView) rootView.findViewById(R.id.webView);
        // Cache is cleared on every creation so the guide pages are fetched fresh.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client receives the fragment, which gives it access to the progress dialog and
        // listener.
        webView.setWebViewClient(new FragmentWebViewClient(this));

        // Shown before loading starts; onPause dismisses it if it is still open.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.hlp_loading_help_pages);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogBackClickListener(this));
        progressDialog.show();

        // Loading starts last, after the client and progress dialog are in place.
        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Loading stops on pause so no callbacks arrive while the fragment is not visible.
        webView.stopLoading();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles button click if 'fullscreen' button is pushed
     * @return true if fullscreen button has been pushed
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public final boolean handleFullscreenItem(final MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == R.id.btn_fullscreen) {
            // Hides the toolbar and lets the host activity go fullscreen; only reached when the
            // toolbar exists, outside welcome mode.
            toolbar.setVisibility(View.GONE);
            listener.setFullscreen(true);
            return true;
        }
        return false;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface WebFragmentListener {
        /**
         * Called when the user accepts the privacy policy.
         */
        void acceptPrivacy();

        /**
         * Called when the user withdraws the acceptance.
         */
        void revokePrivacy();

        /** Reacts when user wants back. */
        void onBackPressed();

        /** Make the activity fullscreen. */
        void setFullscreen(final boolean fullscreen);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Below API 23 only this overload is called; from 23 on the Context overload does the
        // binding, so it is not done twice.
        if (Build.VERSION.SDK_INT < 23) {
            bindHost(activity);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(23)
    public void onAttach(final Context context) {
        super.onAttach(context);
        bindHost(context);
    }

    /**
     * The host must implement WebFragmentListener, otherwise attaching fails with a message naming
     * the host.
     */
    public final void bindHost(final Context context) {
        this.context = context;
        try {
            listener = (WebFragmentListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + WebFragmentListener.class.getName());
        }
    }

    // Static accessors

    public static WebFragmentListener getListener(final WebFragment fragment) {
        // Static forms of the accessors, taking the fragment explicitly.
        return fragment.listener;
    }

    public static ProgressDialog getProgressDialog(final WebFragment fragment) {
        return fragment.progressDialog;
    }

    public static boolean handleFullscreenItem(final WebFragment fragment, final MenuItem menuItem) {
        return fragment.handleFullscreenItem(menuItem);
    }
}
