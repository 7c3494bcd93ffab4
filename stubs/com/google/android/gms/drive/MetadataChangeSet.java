// Stand-in for Drive's MetadataChangeSet and its Builder: the properties to set on a file.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Properties;

public class MetadataChangeSet {
    public final Properties values = new Properties();

    public static class Builder {
        private final MetadataChangeSet changes = new MetadataChangeSet();

        public Builder setTitle(String title) {
            changes.values.setProperty("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            changes.values.setProperty("mimeType", mimeType);
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            changes.values.setProperty("prop." + key.key, value);
            return this;
        }

        public MetadataChangeSet build() {
            return changes;
        }
    }
}
