/*
 * Builds an About screen that shows the version string supplied by its host and wires up a toolbar
 * back button, a button that opens a license dialog, and three links that load pages into one
 * shared WebView inside the layout. The host is taken from the attaching context, which must
 * implement FragmentHost. The fragment lifecycle runs attach before onCreateView, so the host is
 * ready when the view is built. Both attach overloads go through one helper, so it runs once on
 * old and new API levels.
 */
package no.landalix.rootsmap.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.CreativeCommonsAttributionNoDerivs30Unported;
import de.psdev.licensesdialog.licenses.GnuGeneralPublicLicense20;
import de.psdev.licensesdialog.licenses.License;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import a.b.i.a.C;
import no.landalix.rootsmap.R;
import app.main.core.AppSettings;

public class AboutFragment extends Fragment {
    /**
     * Filled from host.getTree() in onCreateView and null until the view is created.
     */
    private VersionInfo versionInfo;
    private View rootView;
    /**
     * Set in attachHost and read by onCreateView and the back-button handler.
     */
    FragmentHost host;

    // ==================== Dependency Injection
    public interface VersionInfo {
        String getVersion();
    }

    /**
     * The attaching context must implement this, or attachHost throws a ClassCastException.
     */
    public interface FragmentHost {
        VersionInfo getTree();

        void onBackPressed();
    }
    // ==================== Dependency Injection end


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("AboutFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Relies on host having been set by the earlier attach call.
        versionInfo = host.getTree();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // Uses the context stored at attach time.
        toolbar.setTitle(context.getString(R.string.mnu_about_kinsmap));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.onBackPressed();
            }
        });

        rootView.findViewById(R.id.btn_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice list is built fresh on each click, so every tap builds and shows a
                // new dialog.
                Notices notices = new Notices();
                notices.addNotice(new Notice("gedcom4j", "http://gedcom4j.org",
                        "Copyright (c) 2009-2016 Jane Doe", new MITLicense()));
                notices.addNotice(new Notice("MaterialFilePicker", "https://github.com/nbsp-team/MaterialFilePicker",
                        null, new GnuGeneralPublicLicense20()));
                notices.addNotice(new Notice("Android Open Source", null, null, new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("Android Support Library", null, null, new ApacheSoftwareLicense20()));
                notices.addNotice(new Notice("Material Design Icons", "https://github.com/google/material-design-icons",
                        "Copyright Google Inc.", new CreativeCommonsAttributionNoDerivs30Unported()));
                // These two icon notices carry only attribution text and no License object.
                notices.addNotice(new Notice("Rulers icon", null, "Icon made by Freepik from www.flaticon.com", null));
                notices.addNotice(new Notice("Rotate icon", null, "Icon made by Appzgear from www.flaticon.com", null));
                // This notice gets its text when the dialog is shown, through the inner License
                // subclass below.
                notices.addNotice(new Notice("Google Play Services", null, null, new GooglePlayServices()));

                LicensesDialog.Builder builder = new LicensesDialog.Builder(context);
                builder.setNotices(notices);
                // Also lists the license of the dialog library itself after the given notices.
                builder.setIncludeOwnLicense(true);
                builder.build().show();

            }
        });

        rootView.findViewById(R.id.brukerForumUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three link handlers share this WebView. Each makes it visible and installs a
                // plain WebViewClient so navigation stays inside the view. Each then turns on
                // JavaScript and DOM storage before loading, and a later tap replaces whatever
                // page is shown.
                rootView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                WebView webView = (WebView) rootView.findViewById(R.id.webView);
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadUrl(context.getString(R.string.brukerforumUrl));
            }
        });
        rootView.findViewById(R.id.kinsmapUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                WebView webView = (WebView) rootView.findViewById(R.id.webView);
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadUrl(context.getString(R.string.kinsmapUrl));
            }
        });
        TextView versionText = (TextView) rootView.findViewById(R.id.version);
        versionText.setText(versionInfo.getVersion());
        // Computed once when the view is built and captured by the listener below. It joins the
        // configured server base, the fixed path "user/version/", the value from C.versionName()
        // and ".html".
        final String url = AppSettings.serverUrl + "user/version/" + C.versionName() + ".html";
        rootView.findViewById(R.id.versionUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
                WebView webView = (WebView) rootView.findViewById(R.id.webView);
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadUrl(url);
            }
        });
        return rootView;
    }

    /**
     * Set in attachHost and used by onCreateView, the click handlers and GooglePlayServices.
     */
    private Context context;

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AboutFragment.this.attachHost(context);
    }

    /**
     * Rethrows a failed cast with a message naming the context and the interface it must
     * implement.
     */
    private void attachHost(Context context) {
        Log.d("AboutFragment", "onAttachToContext");
        this.context = context;
        try {
            host = (FragmentHost) context;
        } catch (
                ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FragmentHost.class.getName());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this Activity overload is called, so on those versions it alone
        // attaches the host.
        if (Build.VERSION.SDK_INT < 23) {
            attachHost(activity);
        }
    }

    /**
     * Supplies the Play Services license text, which the services library provides at runtime
     * instead of from bundled resources.
     */
    private class GooglePlayServices extends License {

        private GooglePlayServices() {

        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String readSummaryTextFromResources(Context context) {
            // Reads through the fragment's stored context and ignores the parameter passed in.
            return GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(AboutFragment.this.context);
        }

        @Override
        public String readFullTextFromResources(Context context) {
            return null;
        }
    }
}
