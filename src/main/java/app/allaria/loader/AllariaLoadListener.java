package app.allaria.loader;

import java.io.BufferedInputStream;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

import remote.drive.DriveFile;

/**
 * Allaria parser result listener
 */
public interface AllariaLoadListener {

    // allaria file stream ready
    void onStreamReady(BufferedInputStream inputStream, DriveFile store, Project project);

    /**
     * allaria exception or file not found
     * @param result related message
     */
    void onLoadResult(LoadingResult result, Project project);
}
