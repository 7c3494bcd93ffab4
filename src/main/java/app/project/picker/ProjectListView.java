package app.project.picker;

import app.gdrive.ProjectListContract;

/**
 * Presenter contract, which receives the Drive sync callbacks.
 */
public interface ProjectListView extends ProjectListContract.ProjectMapLoader.ProjectListCallbacks
{
}
