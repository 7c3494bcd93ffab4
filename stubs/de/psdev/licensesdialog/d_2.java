// Stand-in for LicensesDialog's WebChromeClient for the notices page; the platform defaults serve.
package de.psdev.licensesdialog;

import android.content.Context;
import android.webkit.WebChromeClient;

public class d_2 extends WebChromeClient {

    public d_2(Context context) {
    }
}
