/*
 * Loads JSON data files for a family tree from the app's Drive folder and hands the parsed objects
 * on to the loading code. queryFile searches the session folder's direct children for a
 * non-trashed file with the given title that carries the version tag. It then chains the result
 * into an OpenFileTask. parseStream turns an opened stream, optionally gzip-compressed, into an
 * object of the requested Gson Type and reports it to a ResultCallback. Each nested loader starts
 * its own query from its constructor and picks its own fallback in onResult when the result is
 * null. openDriveFile separately opens a project's Drive file by its encoded DriveId.
 */
package app.gdrive;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.MatchAllFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import app.billing.ActionTarget;
import app.gedcom.loader.GedcomLoadController;
import app.gedcom.loader.GedcomLoadListener;
import app.gedcom.loader.LoadHandle;
import app.gedcom.loader.LoadingDialog;
import app.project.picker.FileStorage;
import app.project.picker.ProjectListPresenter;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.FixedNameV2;
import no.landalix.rootsmap.model.Person;

/**
 * The nested subclasses pass a tree-specific file name and Type to queryFile and receive the
 * parsed object through their own onResult.
 */
public abstract class DriveFileLoader  {
    /**
     * Must be a GdriveSync; queryFile and openDriveFile cast it to reach resourceClient and
     * folderId.
     */
    public final ProjectRepository session;
    public final Project project;
    public final Activity activity;

    public DriveFileLoader(Activity activity, ProjectRepository session, Project project) {
        this.activity = activity;
        this.project = project;
        this.session = session;
    }

    /**
     * Starts an asynchronous search and returns at once; the listener and type are handed to the
     * OpenFileTask continuation. The session's folderId must already be set.
     */
    public void queryFile(final String fileName, final boolean gzipped,
                          final DriveFileLoader.ResultCallback listener,
                          final Type type) {
        List<Filter> filters = new ArrayList<>();
        // each filter is null-checked and skipped when it matches everything
        Filter titleFilter = a.b.i.a.C.eq(SearchableField.TITLE, fileName);
        a.b.i.a.C.checkNotNull(titleFilter, "Filter may not be null.");
        if (!(titleFilter instanceof MatchAllFilter)) {
            filters.add(titleFilter);
        }
        Filter trashedFilter = a.b.i.a.C.eq(SearchableField.TRASHED, Boolean.valueOf(false));
        a.b.i.a.C.checkNotNull(trashedFilter, "Filter may not be null.");
        if (!(trashedFilter instanceof MatchAllFilter)) {
            filters.add(trashedFilter);
        }
        // Uses the same key and "v1" value that CreateFolderTask puts on the folder it creates; a
        // file without this property and value is not matched.
        Filter versionFilter = a.b.i.a.C.eq(GdriveSync.kinsmapKey, "v1");
        a.b.i.a.C.checkNotNull(versionFilter, "Filter may not be null.");
        if (!(versionFilter instanceof MatchAllFilter)) {
            filters.add(versionFilter);
        }
        List<String> orderBy = Collections.emptyList();
        Set spaces = Collections.emptySet();
        // The collected filters are combined with AND, so a file must pass the title, not-trashed
        // and version-tag filters together; no sort order or spaces are set.
        Query query = new Query(
                new LogicalFilter(Operator.AND, filters), null, null, orderBy, false,
                new ArrayList<>(spaces), false);
        // queryChildren looks only at items directly inside the folder named by the session's
        // folderId.
        Task queryTask = ((GdriveSync) session).resourceClient.queryChildren(((GdriveSync) session).folderId.asDriveFolder(), query);
        // The continuation carries the same file name, gzip flag, listener and type forward
        // together with the query result.
        queryTask.continueWithTask(new OpenFileTask(this, fileName, gzipped, listener, type));
    }

    /**
     * Accepts a null stream, in which case the listener receives null without any reading.
     */
    public final void parseStream(final String fileName, final boolean gzipped, final InputStream inStream,
                 final DriveFileLoader.ResultCallback listener,
                 final Type type) {
        // Stays null when the stream is missing or an IOException occurs, so callers see the same
        // null for "no file" and "unreadable file".
        Object result = null;
        if (inStream != null) {
            try {
                BufferedInputStream buffered;
                // Every loader here passes false; with true, a stream that is not gzip data makes
                // GZIPInputStream throw an IOException, leaving result null.
                if (gzipped) {
                    GZIPInputStream gzip = new GZIPInputStream(inStream);
                    buffered = new BufferedInputStream(gzip);
                } else {
                    buffered = new BufferedInputStream(inStream);
                }
                Gson gson = new Gson();
                // Gson reads straight from the stream into the generic type supplied by a
                // TypeToken subclass, such as HashMap<String, Person>; InputStreamReader uses the
                // platform default charset.
                result = gson.fromJson(new InputStreamReader(buffered), type);
                // Closing the buffered wrapper also closes the streams beneath it; the finally
                // block below still closes inStream on the error paths.
                buffered.close();
            } catch (FileNotFoundException fnf) {
                Log.w("GdriveOpen", "gotInputStream/" + fnf.getMessage());
            } catch (IOException ioe) {
                Log.w("GdriveOpen", "gotInputStream/" + ioe.getMessage());
                ioe.printStackTrace();
            } finally {
                // A finally block, so the source stream is released even after a failed parse; an
                // error while closing is ignored.
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Runs after the stream is handled, with the parsed object or null.
        listener.onResult(result);
    }

    /**
     * Opens the Drive file named by project.driveId and passes the outcome to a ParseResultCallback
     * bound to activity. session must be a GdriveSync.
     */
    public static void openDriveFile(final Activity activity,
                                     final Project project,
                                     final ProjectRepository session,
                                     final GedcomLoadListener listener) {
        // The encoded id string stored in project.driveId is turned back into a DriveId before
        // opening.
        Task openFileTask = ((GdriveSync) session).resourceClient
                .openFile(DriveId.decodeFromString(project.driveId).asDriveFile(), 268435456);
        // Binding to activity makes the listener activity-scoped, so it is removed when the
        // activity stops and a late result is not delivered.
        openFileTask.addOnCompleteListener(activity, new ParseResultCallback(listener, project));

    }

    /**
     * Loads a tree's extras file and hands it, with a person map loaded earlier, to
     * onExtrasLoaded; listener must be a GedcomLoadController.
     */
    public static class ExtrasLoader extends DriveFileLoader implements DriveFileLoader.ResultCallback {
        /**
         * Passed through unchanged to onExtrasLoaded.
         */
        public HashMap<String, Person> persons;
        public final LoadHandle listener;

        public ExtrasLoader(final Activity activity,
                            final ProjectRepository session,
                            final LoadHandle listener,
                            final HashMap<String, Person> persons,
                            final Project project) {
            super(activity, session, project);
            this.listener = listener;
            this.persons = persons;
            // The fields are assigned before this call so onResult can use them; the query starts
            // during construction, so creating the loader is enough to begin loading.
            queryFile(FileStorage.extraFileName(project.treeName), false, this, new ExtraMapType(this).getType());
        }

        @Override
        public void onResult(final Object data) {
            HashMap<String, Extra> extras;
            // A null or non-map result becomes an empty map, so onExtrasLoaded gets a map even
            // when the file is missing or unreadable.
            if (data != null && data instanceof HashMap) {
                extras = (HashMap<String, Extra>) data;
            } else {
                extras = new HashMap<>();
            }
            ((GedcomLoadController) listener).onExtrasLoaded(extras, persons, project);
        }
    }

    /**
     * Loads a tree's name fixes and applies them through the controller's owner, which must be an
     * ActionTarget; listener must be a GedcomLoadController.
     */
    public static class FixesLoader extends DriveFileLoader implements DriveFileLoader.ResultCallback {
        public LoadHandle listener;
        /**
         * The same object the constructor passes to super as project.
         */
        public Project treeProject;

        public FixesLoader(final Activity activity,
                          final ProjectRepository session,
                          final LoadHandle listener,
                          final Project treeProject) {
            super(activity, session, treeProject);
            this.listener = listener;
            this.treeProject = treeProject;
            queryFile(FileStorage.fixesFileName(treeProject.treeName), false,
                    this, new FixedNameMapToken(this).getType());
        }

        @Override
        public void onResult(final Object data) {
            // Unlike ExtrasLoader, a missing or unreadable fixes file is passed on as null rather
            // than as an empty map.
            if (data != null && data instanceof HashMap) {
                HashMap<String, FixedNameV2> fixes = (HashMap) data;
                ((ActionTarget) ((GedcomLoadController) listener).owner).applyFixes(treeProject, fixes);
            } else {
                ((ActionTarget) ((GedcomLoadController) listener).owner)
                        .applyFixes(treeProject, (HashMap<String, FixedNameV2>) null);
            }
        }

    }

    /**
     * Loads a tree's stored person map while a loading dialog is shown; if none can be read, the
     * controller falls back to startFileLoad for the same project.
     */
    public static class PersonMapLoader extends DriveFileLoader
            implements ResultCallback, LoadingDialog.CancelListener {
        public final LoadHandle listener;
        public final LoadingDialog dialog;

        public PersonMapLoader(final Activity activity,
                                 final ProjectRepository session,
                                 final LoadHandle listener,
                                 final Project project) {
            super(activity, session, project);
            this.listener = listener;
            // The dialog is built before queryFile, so it exists whenever onResult or cancelLoad
            // dismisses it.
            dialog = new LoadingDialog(activity,
                    activity.getString(R.string.lst_loading_file, project.treeName),
                    this);
            dialog.setMessage(activity.getString(R.string.lst_from_gedstore));
            queryFile(FileStorage.personFileName(project.treeName), false, this, new PersonMapToken(this).getType());
        }

        @Override
        public void onResult(final Object data) {
            // Dismissed before branching, so neither the success path nor the fallback path leaves
            // the dialog open.
            dialog.dismiss();
            // Example: with no stream or an IOException the result is null, so control goes to
            // startFileLoad(project) instead of onPersonsLoaded.
            if (data != null && data instanceof HashMap) {
                HashMap<String, Person> persons = (HashMap<String, Person>) data;
                ((GedcomLoadController) listener).onPersonsLoaded(persons, true, true, project);
            } else {
                ((GedcomLoadController) listener).startFileLoad(project);
            }
        }

        /**
         * Only closes the dialog; the Drive query keeps going, and onResult can still run and call
         * the controller.
         */
        @Override
        public void cancelLoad() {
            dialog.dismiss();
        }
    }

    /**
     * Loads a project map from a file named by the caller and replaces the presenter's extra
     * projects with it; callback must be a ProjectListPresenter.
     */
    public static class ProjectMapLoader extends DriveFileLoader
            implements DriveFileLoader.ResultCallback {
        public interface ProjectListCallbacks {
        }

        public ProjectListCallbacks callback;

        public ProjectMapLoader(final Activity activity,
                                final ProjectRepository session,
                                final ProjectListCallbacks callback,
                                final String fileName) {
            // This loader is not tied to one tree, so its project field stays null.
            super(activity, session, null);
            this.callback = callback;
            queryFile(fileName, false, this, new ProjectMapToken(this).getType());
        }

        @Override
        public void onResult(final Object data) {
            // A null or non-map result calls replaceExtraProjects with null.
            if (data != null && data instanceof HashMap) {
                HashMap<String, Project> projects = (HashMap<String, Project>) data;
                ((ProjectListPresenter) callback).replaceExtraProjects(projects);
            } else {
                ((ProjectListPresenter) callback).replaceExtraProjects((HashMap<String, Project>) null);
            }
        }
    }

    /**
     * Static accessor returning the loader's activity; getSession below does the same for session.
     */
    public static Activity getActivity(final DriveFileLoader loader) {
        return loader.activity;
    }

    public static ProjectRepository getSession(final DriveFileLoader loader) {
        return loader.session;
    }

    /**
     * Receives the object parseStream produced, or null when there was no stream or reading
     * failed.
     */
    interface ResultCallback {
        void onResult(final Object result);
    }
}
