package app.gedcom.loader;

import java.io.BufferedInputStream;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

import remote.drive.DriveContents;

/**
 * GEDCOM parser result listener
 */
public interface GedcomLoadListener {

    // GEDCOM file stream ready
    void onStreamReady(BufferedInputStream inputStream, DriveContents contents, Project project);

    /**
     * GEDCOM exception or file not found
     * @param result related message
     */
    void onLoadResult(LoadingResult result, Project project);
}
