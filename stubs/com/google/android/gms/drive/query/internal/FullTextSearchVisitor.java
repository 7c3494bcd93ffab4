// Stand-in for Drive's full-text-search filter visitor; the stand-in filters answer it themselves (see com.google.android.gms.drive.query.Filter).
package com.google.android.gms.drive.query.internal;

public class FullTextSearchVisitor {
}
