// Stand-in for LicensesDialog's LicensesDialog: an AlertDialog with a WebView listing the notices.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import de.psdev.licensesdialog.model.Notices;

public class LicensesDialog {
    private final Context context;
    private final String html;

    private LicensesDialog(Context context, String html) {
        this.context = context;
        this.html = html;
    }

    public void show() {
        WebView view = new WebView(context);
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(f.a.a.h_2.notices_title))
                .setView(view)
                .setPositiveButton(context.getString(f.a.a.h_2.notices_close), (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static class Builder {
        private final Context context;
        private Notices notices = new Notices();
        private boolean includeOwn;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotices(Notices notices) {
            this.notices = notices;
            return this;
        }

        public Builder setIncludeOwnLicense(boolean includeOwn) {
            this.includeOwn = includeOwn;
            return this;
        }

        public LicensesDialog build() {
            return new LicensesDialog(context, f.a.a.e_2.a(context, notices, false, includeOwn,
                    context.getString(f.a.a.h_2.notices_default_style)));
        }
    }
}
