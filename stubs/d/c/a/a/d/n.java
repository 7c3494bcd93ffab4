// Stand-in for Drive's OpenFileActivityOptions: what the file picker may offer.
package d.c.a.a.d;

import com.google.android.gms.drive.DriveId;

public class n {
    public final String[] mimeTypes;
    public final d.c.a.a.d.b.a_2 filter;

    public n(String title, String[] mimeTypes, d.c.a.a.d.b.a_2 filter, DriveId startFolder, Integer unused) {
        this.mimeTypes = mimeTypes;
        this.filter = filter;
    }
}
