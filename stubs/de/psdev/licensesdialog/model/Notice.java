// Stand-in for LicensesDialog's Notice: one credited library.
package de.psdev.licensesdialog.model;

import de.psdev.licensesdialog.licenses.License;

/**
 * Public fields here stand in for the library's getters.
 */
public class Notice {
    public final String name;
    public final String url;
    public final String copyright;
    public final License license;

    public Notice(String name, String url, String copyright, License license) {
        this.name = name;
        this.url = url;
        this.copyright = copyright;
        this.license = license;
    }
}
