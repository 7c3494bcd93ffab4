// Stand-in for the support library's TreeDocumentFile (shrunk name): a document in a granted tree.
package a.b.h.g;

import android.content.Context;
import android.net.Uri;

public class m {
    public final Uri a;

    public m(m parent, Context context, Uri uri) {
        a = uri;
    }
}
