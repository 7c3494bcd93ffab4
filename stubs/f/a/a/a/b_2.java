// Stand-in for LicensesDialog's model.Notice under its shrunk name.
package f.a.a.a;

import de.psdev.licensesdialog.licenses.License;

public class b_2 extends de.psdev.licensesdialog.model.Notice {

    public b_2(String name, String url, String copyright, License license) {
        super(name, url, copyright, license);
    }
}
