// Stand-in for Drive's MetadataChangeSet and its Builder: the properties to set on a file.
package d.c.a.a.d;

import java.util.Properties;

public class m {
    public final Properties values = new Properties();

    public static class a_2 {
        private final m changes = new m();

        /** setTitle */
        public a_2 b(String title) {
            changes.values.setProperty("title", title);
            return this;
        }

        /** setMimeType */
        public a_2 a(String mimeType) {
            changes.values.setProperty("mimeType", mimeType);
            return this;
        }

        /** setCustomProperty */
        public a_2 a(d.c.a.a.d.a.a_2 key, String value) {
            changes.values.setProperty("prop." + key.key, value);
            return this;
        }

        /** build */
        public m a() {
            return changes;
        }
    }
}
