/*
 * Keeps the project list in two maps keyed by tree name. projects holds local, URI and asset
 * projects, persisted to the "projectList" file. extraProjects holds projects flagged gdrive,
 * which are saved only through saveProjects(true). The constructor fills an empty projects map
 * from the saved file, or with a bundled demo project, and saves the result. Each change through
 * addProject, removeProject or replaceExtraProjects ends by refreshing the host's view.
 * listProjects merges both maps for display.
 */
package app.project.picker;

import a.b.i.a.C;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.gdrive.DriveDeleteTask;
import app.gdrive.GdriveSync;
import app.gdrive.ProjectRepository;
import app.billing.ActionTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;

public class ProjectListPresenter implements ProjectListView
{
    public final Activity activity;
    public final PresenterHost host;
    /**
     * The caller's map is stored as it is, not copied, so the constructor and addProject write
     * into it directly.
     */
    public final HashMap<String, Project> projects;
    public final HashMap<String, Project> extraProjects;
    public final FileStorage storage = FileStorage.getInstance();

    public ProjectListPresenter(final PresenterHost host,
                                final Activity activity,
                                final HashMap<String, Project> projects,
                                final HashMap<String, Project> extraProjects)
    {
        this.activity = activity;
        this.host = host;
        this.projects = projects;
        this.extraProjects = extraProjects;

        // Only an empty map is initialised. A caller passing a filled map skips both the read and
        // the save.
        if(this.projects.isEmpty())
        {
            // no projects. init
            final Map<String, Project> savedProjects = (Map<String, Project>) storage.readObjectsFromFile(this.activity, "projectList", false, false, false);
            // A null result from the read seeds a single demo project.
            if(savedProjects == null) // create set
            {
                Project demo = new Project();
                demo.treeName = "Kings and Queens of Europe.ged";
                // useAsset makes ProjectLoadTask open the asset named by treeName, so this name
                // has to match a bundled asset file.
                demo.useAsset = true;
                demo.probandId = activity.getString(R.string.dia_demo_king_xref);
                demo.treePerspective = Project.TREE_PERSPECTIVE.DESCENDANT;
                this.projects.put(demo.treeName, demo);
            }
            else
            {
                this.projects.putAll(savedProjects);
            }

            // The seeded or loaded map is written back at once, so the demo entry is persisted on
            // the first run.
            saveProjects(false);
        }
        ((ActionTarget) this.host).view.refreshProjectList();
    }

    /**
     * With true, extraProjects is saved through the Drive session. With false, projects is copied
     * into a new HashMap and that snapshot is written asynchronously, so later changes to projects
     * cannot alter the pending write.
     */
    public void saveProjects(final boolean gdrive)
    {
        if(gdrive)
        {
            final ActionTarget target = (ActionTarget) host;
            C.saveJsonToDrive(extraProjects, "projectList", target.driveSession, target.activity);
        }
        else
        {
            storage.storeObjectsToFileAsync(activity, new HashMap<>(projects), "projectList", false, false);
        }
    }

    public void addProject(final Project project)
    {
        if(!project.gdrive) // file/uri / asset?
        {
            projects.put(project.treeName, project);
            saveProjects(false);
        }
        else // need to add to extra
        {
            // A gdrive project only joins the map here and is not saved, unlike the local case.
            extraProjects.put(project.treeName, project);
        }

        ((ActionTarget) host).view.refreshProjectList();
    }

    /**
     * A local project is removed at once. Its .person, .extra and .photos files are deleted under
     * both values of deleteFile's flag, the list is saved, and any persisted read grant is
     * released. A Drive project is instead handed to a DriveDeleteTask that runs once the session
     * is authorized; extraProjects is not changed here.
     */
    public void removeProject(final Project project, ProjectRepository repository)
    {
        if(!project.gdrive) // file / uri / asset?
        {
            // clean up old Project
            FileStorage.deleteFile(project.treeName + ".person", activity, true);
            FileStorage.deleteFile(project.treeName + ".person", activity, false);
            FileStorage.deleteFile(project.treeName + ".extra", activity, true);
            FileStorage.deleteFile(project.treeName + ".extra", activity, false);
            FileStorage.deleteFile(project.treeName + ".photos", activity, true);
            FileStorage.deleteFile(project.treeName + ".photos", activity, false);
            projects.remove(project.treeName);
            saveProjects(false);

            ((ActionTarget) host).view.refreshProjectList();

            // and revoke permissions
            final String uriString = project.uriString;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                if(uriString != null)
                {
                    try
                    {
                        final Uri uri = Uri.parse(uriString);
                        // Any failure to release, such as a URI with no persisted grant, is
                        // ignored.
                        activity.getContentResolver().releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    catch(Exception e)
                    {
                    }
                }
            }
        }
        else // need to sync over to delete
        {
            final ActionTarget target = (ActionTarget) host;
            final ProjectRepository targetRepository = target.driveSession;
            final DriveDeleteTask task = new DriveDeleteTask(project, targetRepository, target, target.activity);
            ((GdriveSync) targetRepository).ensureAuthorized(task);
        }
    }

    /**
     * Local projects come first, followed by Drive projects. The order inside each group follows
     * HashMap iteration.
     */
    public List<Project> listProjects()
    {
        final List<Project> list = new ArrayList<>();
        list.addAll(projects.values());
        list.addAll(extraProjects.values());
        return list;
    }

    /**
     * Replaces the whole Drive map. A null argument simply empties it.
     */
    public void replaceExtraProjects(final HashMap<String, Project> replacements)
    {
        extraProjects.clear();
        if(replacements != null)
        {
            extraProjects.putAll(replacements);
        }
        ((ActionTarget) host).view.refreshProjectList();
    }

    public interface PresenterHost
    {

    }
}
