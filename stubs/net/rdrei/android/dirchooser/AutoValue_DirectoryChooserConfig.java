// Stand-in for the directory chooser's generated DirectoryChooserConfig: the settings handed to the chooser.
package net.rdrei.android.dirchooser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

public final class AutoValue_DirectoryChooserConfig extends DirectoryChooserConfig implements Parcelable {
    private final String newDirectoryName;
    private final String initialDirectory;
    private final boolean allowReadOnlyDirectory;
    private final boolean allowNewDirectoryNameModification;

    public AutoValue_DirectoryChooserConfig(String newDirectoryName, String initialDirectory, boolean allowReadOnlyDirectory,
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

    /** Marks which properties are set. */
    public static final class Builder {
        /**
         * Nothing here sets or checks these bits. AutoValue's generated builder has setters and a
         * build() that throws IllegalStateException when a required property is unset.
         */
        public final BitSet propertiesSet = new BitSet();
        public String newDirectoryName;
        public String initialDirectory;
        public boolean allowReadOnlyDirectory;
        public boolean allowNewDirectoryNameModification;
    }
}
