// Stand-in for LicensesDialog's model.Notices under its shrunk name.
package f.a.a.a;

public class d_2 extends de.psdev.licensesdialog.model.Notices {
}
