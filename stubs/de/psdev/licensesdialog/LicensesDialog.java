// Stand-in for LicensesDialog's LicensesDialog: an AlertDialog with a WebView listing the notices, and the notices page itself.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.util.ArrayList;
import java.util.List;

public class LicensesDialog {
    public final Context mContext;
    public final String mTitleText;
    public final String mLicensesText;
    public final String mCloseText;
    public final int mThemeResourceId;

    /** context, notices HTML, title, close text, theme id (0 for none); the divider colour is not used. */
    public LicensesDialog(Context context, String html, String title, String close, int themeId, int dividerColor, Object unused) {
        mContext = context;
        mLicensesText = html;
        mTitleText = title;
        mCloseText = close;
        mThemeResourceId = themeId;
    }

    /** The notices as an HTML page in the given style; own adds this dialog's own notice. */
    public static String getLicensesText(Context context, Notices notices, boolean fullText, boolean own, String style) {
        List<Notice> all = new ArrayList<>(notices.getNotices());
        if (own) {
            all.add(new Notice("LicensesDialog", null, null, new ApacheSoftwareLicense20()));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><style type=\"text/css\">")
                .append(style).append("</style></head><body>");
        for (Notice notice : all) {
            html.append("<ul><li>").append(TextUtils.htmlEncode(notice.name));
            if (notice.url != null) {
                html.append(" (<a href=\"").append(notice.url).append("\">").append(TextUtils.htmlEncode(notice.url))
                        .append("</a>)");
            }
            html.append("</li></ul><pre>");
            if (notice.copyright != null) {
                html.append(TextUtils.htmlEncode(notice.copyright)).append("<br/><br/>");
            }
            if (notice.license != null) {
                String text = fullText ? notice.license.readFullTextFromResources(context)
                        : notice.license.readSummaryTextFromResources(context);
                html.append(text == null ? "" : TextUtils.htmlEncode(text));
            }
            html.append("</pre>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Unlike the library, show never applies mThemeResourceId, so the dialog takes the context's
     * theme; the library builds its dialog through a ContextThemeWrapper when the theme id is
     * nonzero.
     */
    public void show() {
        WebView view = new WebView(mContext);
        view.loadDataWithBaseURL(null, mLicensesText, "text/html", "utf-8", null);
        new AlertDialog.Builder(mContext)
                .setTitle(mTitleText)
                .setView(view)
                .setPositiveButton(mCloseText, (dialog, which) -> dialog.dismiss())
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
            return new LicensesDialog(context, getLicensesText(context, notices, false, includeOwn,
                    context.getString(R.string.notices_default_style)), context.getString(R.string.notices_title),
                    context.getString(R.string.notices_close), 0, 0, null);
        }
    }
}
