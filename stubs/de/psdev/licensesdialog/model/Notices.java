// Stand-in for LicensesDialog's Notices: the notices in the order they are added.
package de.psdev.licensesdialog.model;

import java.util.ArrayList;
import java.util.List;

public class Notices {
    private final List<Notice> mNotices = new ArrayList<>();

    public void addNotice(Notice notice) {
        mNotices.add(notice);
    }

    public List<Notice> getNotices() {
        return mNotices;
    }
}
