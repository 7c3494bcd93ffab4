// Stand-in for the directory chooser's generated DirectoryChooserConfig: the settings handed to the chooser.
package g.a.a.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

public final class b_2 extends c_2 implements Parcelable {
    private final String newDirectoryName;
    private final String initialDirectory;
    private final boolean allowReadOnlyDirectory;
    private final boolean allowNewDirectoryNameModification;

    public b_2(String newDirectoryName, String initialDirectory, boolean allowReadOnlyDirectory,
            boolean allowNewDirectoryNameModification) {
        this.newDirectoryName = newDirectoryName;
        this.initialDirectory = initialDirectory;
        this.allowReadOnlyDirectory = allowReadOnlyDirectory;
        this.allowNewDirectoryNameModification = allowNewDirectoryNameModification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(newDirectoryName);
        out.writeString(initialDirectory);
        out.writeInt(allowReadOnlyDirectory ? 1 : 0);
        out.writeInt(allowNewDirectoryNameModification ? 1 : 0);
    }

    /** Builder: a marks which properties are set; b name, c initial directory, d read-only, e rename allowed. */
    public static final class a_2 {
        public final BitSet a = new BitSet();
        public String b;
        public String c;
        public boolean d;
        public boolean e;
    }
}
