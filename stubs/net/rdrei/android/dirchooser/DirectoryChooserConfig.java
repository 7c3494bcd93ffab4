// Stand-in for the directory chooser's DirectoryChooserConfig: its builder.
package net.rdrei.android.dirchooser;

public abstract class DirectoryChooserConfig {

    /**
     * The returned builder has no setters or build(), unlike the library's, which chains them.
     */
    public static AutoValue_DirectoryChooserConfig.Builder builder() {
        return new AutoValue_DirectoryChooserConfig.Builder();
    }
}
