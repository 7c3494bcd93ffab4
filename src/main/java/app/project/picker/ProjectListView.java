/*
 * Project-list type that adds nothing beyond the Drive loader's list callbacks.
 */
package app.project.picker;

import app.gdrive.DriveFileLoader;

public interface ProjectListView extends DriveFileLoader.ProjectMapLoader.ProjectListCallbacks
{
}
