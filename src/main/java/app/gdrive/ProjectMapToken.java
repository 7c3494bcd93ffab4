/*
 * Gson TypeToken subclass that keeps HashMap<String, Project> as the parse type for
 * ProjectMapLoader.
 */
package app.gdrive;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import no.landalix.rootsmap.Project;

public class ProjectMapToken extends TypeToken<HashMap<String, Project>> {
    public ProjectMapToken(final DriveFileLoader.ProjectMapLoader loader) {
    }
}
