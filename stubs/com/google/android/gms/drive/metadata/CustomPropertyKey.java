// Stand-in for Drive's CustomPropertyKey: the name of an app-defined file property (visibility is not kept).
package com.google.android.gms.drive.metadata;

public class CustomPropertyKey {
    public final String key;

    public CustomPropertyKey(String key, int visibility) {
        this.key = key;
    }
}
