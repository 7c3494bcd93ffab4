/*
 * Operations a loader exposes: open cached data, load a file, cancel.
 */
package app.gedcom.loader;

import no.landalix.rootsmap.Project;

public interface LoadController {
    void openProject(Project project);
    void startLoad(Project project);
    void cancelLoad();
}
