// Stand-in for Drive's OpenFileActivityOptions: what the file picker may offer.
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

public class OpenFileActivityOptions {
    public final String[] mimeTypes;
    public final Filter filter;

    public OpenFileActivityOptions(String title, String[] mimeTypes, Filter filter, DriveId startFolder, Integer unused) {
        this.mimeTypes = mimeTypes;
        this.filter = filter;
    }
}
