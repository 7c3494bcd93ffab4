// Stand-in for the support library's TreeDocumentFile: a document in a granted tree.
package android.support.v4.provider;

import android.content.Context;
import android.net.Uri;

public class TreeDocumentFile {
    public final Uri mUri;

    /**
     * Parent and context are ignored here.
     */
    public TreeDocumentFile(TreeDocumentFile parent, Context context, Uri uri) {
        mUri = uri;
    }
}
