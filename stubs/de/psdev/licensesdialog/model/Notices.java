// Stand-in for LicensesDialog's Notices: the notices in the order they are added.
package de.psdev.licensesdialog.model;

import java.util.ArrayList;
import java.util.List;

public class Notices {
    /** The notices (the shrunk callers read this list as field a). */
    public final List<Notice> a = new ArrayList<>();

    public void addNotice(Notice notice) {
        a.add(notice);
    }
}
