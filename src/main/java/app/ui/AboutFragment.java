/*
 * Shows the about screen. onCreateView inflates the layout and wires the toolbar arrow, the
 * license button and the link icons to small listener classes that call back into this fragment.
 * It also shows the edition name and a link to the version notes. The host activity must implement
 * AboutListener: attachListener stores it and the context during attach, and onCreateView reads
 * the presenter from it, so attach must come before view creation. Link clicks end in loadWebPage,
 * which reveals the WebView embedded in the layout, while showLicenseDialog shows the notices in
 * an alert dialog built around its own WebView.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.main.core.AppSettings;
import app.billing.ActionTarget;
import app.billing.ChartData;
import app.billing.SessionState;
import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.a_2;
import de.psdev.licensesdialog.b_2;
import de.psdev.licensesdialog.c_2;
import de.psdev.licensesdialog.d_2;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.CreativeCommonsAttributionNoDerivs30Unported;
import de.psdev.licensesdialog.licenses.GnuGeneralPublicLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import no.landalix.rootsmap.R;

public class AboutFragment extends Fragment {

    /**
     * Set by attachListener before the cast is checked; onCreateView and the license dialog use it
     * for strings.
     */
    private Context context;
    /**
     * The host activity itself, cast to AboutListener; it supplies the chart data and handles back
     * navigation.
     */
    private AboutListener listener;
    /**
     * Holds the ChartData from the host; onCreateView casts it to ActionTarget to read
     * connectivity and purchases.
     */
    private AboutPresenter presenter;
    /**
     * Looked up in the layout only when loadWebPage runs, so it is null before the first link
     * click.
     */
    public WebView webView;
    private View rootView;

    /**
     * Attaches on API 23 and up; the deprecated overload below covers older versions.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        //Link to presenter in project center
        presenter = listener.getChartData();

        //Setup toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(context.getString(R.string.mnu_about_kinsmap));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The arrow hands back navigation to the host through getListener.
        toolbar.setNavigationOnClickListener(new NavigateBackListener(this));

        //Connect legal button to listener
        rootView.findViewById(R.id.btn_legal).setOnClickListener(new LicensesClickListener(this));

        //Connect icon links
        rootView.findViewById(R.id.brukerForumUrl).setOnClickListener(new UserForumClickListener(this));
        rootView.findViewById(R.id.kinsmapUrl).setOnClickListener(new KinsmapClickListener(this));
        // The privacy link takes its URL from string resources and, like the version link, loads
        // it in the embedded WebView instead of an external app.
        rootView.findViewById(R.id.privacyUrl).setOnClickListener(new PrivacyLinkListener(this));

        //Format version/build
        TextView version = (TextView) rootView.findViewById(R.id.version);
        // The presenter is expected to be an ActionTarget, and its purchases field a SessionState,
        // so the edition name reflects whether the app is purchased.
        ActionTarget actionTarget = (ActionTarget) presenter;
        version.setText(actionTarget.connectivity.getEditionName(
                ((SessionState) actionTarget.purchases).isPurchased()));

        //Connect link to version notes
        String versionUrl = AppSettings.serverUrl+"user/version/"+
                a.b.i.a.C.versionName()+".html";
        // The URL is the server base, then user/version/, then the version name and .html; the
        // click loads it in the embedded WebView.
        rootView.findViewById(R.id.versionUrl).
                setOnClickListener(new UrlClickListener(this, versionUrl));

        return rootView;
    }

    /**
     * Used by PrivacyLinkListener to resolve the privacy URL string.
     */
    public Context getAttachedContext() {
        return context;
    }

    /**
     * Used by NavigateBackListener to forward the toolbar arrow to the host.
     */
    public AboutListener getListener() {
        return listener;
    }

    /**
     * Builds the notice list and renders it to HTML through LicensesDialog. It then builds the
     * AlertDialog itself from that object's fields instead of asking the library to show it.
     */
    public void showLicenseDialog() {
        Notices notices = new Notices();
        notices.addNotice(new Notice("gedcom4j", //title
                "http://gedcom4j.org", //link
                "Copyright (c) 2009-2016 Robin Example", //copyright
                new MITLicense()));
        notices.addNotice(new Notice("MaterialFilePicker",
                "https://github.com/nbsp-team/MaterialFilePicker",
                null,
                new GnuGeneralPublicLicense20()));
        notices.addNotice(new Notice("Android Open Source",null,null,
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android Support Library",null,null,
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Material Design Icons",
                "https://github.com/google/material-design-icons",
                "Copyright Google Inc.",
                new CreativeCommonsAttributionNoDerivs30Unported()));
        // This notice carries only an attribution line, with no link and no license object.
        notices.addNotice(new Notice("Rulers icon", null,
                "Icon made by Freepik from www.flaticon.com", null));

        String titleText = context.getString(de.psdev.licensesdialog.R.string.notices_title);
        String closeText = context.getString(de.psdev.licensesdialog.R.string.notices_close);
        // Renders every notice into one HTML string, using the library's default style string.
        String licensesText = LicensesDialog.getLicensesText(context,
                notices,
                false,
                true,
                context.getString(de.psdev.licensesdialog.R.string.notices_default_style));
        // Zero goes in for both numeric arguments and null for the last. The fields read below
        // supply the text, title, close label and theme.
        LicensesDialog licensesDialog = new LicensesDialog(context, licensesText, titleText, closeText, 0, 0, null);

        //Build the dialog showing the notices in a web view
        Context dialogContext = licensesDialog.mContext;
        // The HTML goes into a new WebView with multiple windows enabled and a chrome client from
        // the library, and it loads with no base URL.
        WebView licensesView = new WebView(dialogContext);
        licensesView.getSettings().setSupportMultipleWindows(true);
        licensesView.setWebChromeClient(new d_2(dialogContext));
        licensesView.loadDataWithBaseURL(null, licensesDialog.mLicensesText, "text/html", "utf-8", null);
        int themeId = licensesDialog.mThemeResourceId;
        AlertDialog.Builder builder;
        // A non-zero theme id wraps the dialog context in that theme; zero keeps the plain
        // context.
        if (themeId != 0)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(licensesDialog.mContext, themeId));
        else
            builder = new AlertDialog.Builder(licensesDialog.mContext);
        // The close button and the dismiss and show listeners are the library's handlers bound to
        // this LicensesDialog instance.
        builder.setTitle(licensesDialog.mTitleText).setView(licensesView)
                .setPositiveButton(licensesDialog.mCloseText, new a_2(licensesDialog));
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new b_2(licensesDialog));
        dialog.setOnShowListener(new c_2(licensesDialog, dialog));
        dialog.show();
    }

    /**
     * Older platforms call only this overload, so it attaches here for them. On newer ones
     * onAttach(Context) also runs, and the version check keeps attachListener from running twice.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Workaround for API < 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            attachListener(activity);
    }

    /**
     * Precondition: onCreateView has run, because the view is looked up in rootView on each call.
     * The WebView is made visible and given a plain WebViewClient so links stay inside it, and
     * JavaScript and DOM storage are enabled before the URL loads.
     */
    public void loadWebPage(String url) {
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * The context is stored before the cast, so it stays set even when the cast fails. A host that
     * does not implement AboutListener gets a ClassCastException naming the interface.
     */
    public void attachListener(Context context) {
        this.context = context;
        try {
            listener = (AboutListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement "+AboutListener.class.getName());
        }
    }

    /**
     * Declares no methods; the field typed with it is cast to ActionTarget wherever it is used.
     */
    public interface AboutPresenter {}

    /**
     * Host contract: getChartData supplies the presenter, and onBackPressed handles the toolbar
     * arrow.
     */
    public interface AboutListener {
        ChartData getChartData();
        void onBackPressed();
    }
}
