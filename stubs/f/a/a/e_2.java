// Stand-in for LicensesDialog's LicensesDialog under its shrunk name: the notices page and the dialog's texts.
package f.a.a;

import android.content.Context;
import android.text.TextUtils;

import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final Context b;
    public final String c;
    public final String d;
    public final String e;
    public final int f;

    /** context, notices HTML, title, close text, theme id (0 for none); the divider colour is not used. */
    public e_2(Context context, String html, String title, String close, int themeId, int dividerColor, Object unused) {
        b = context;
        d = html;
        c = title;
        e = close;
        f = themeId;
    }

    /** The notices as an HTML page in the given style; own adds this dialog's own notice. */
    public static String a(Context context, Notices notices, boolean fullText, boolean own, String style) {
        List<Notice> all = new ArrayList<>(notices.a);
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
}
