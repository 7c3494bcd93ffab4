package app.gedcom.loader;

import android.app.Activity;
import android.app.ProgressDialog;

import app.gdrive.GdriveSync;
import app.gdrive.DriveFileLoader;
import app.gdrive.ProjectRepository;
import app.billing.ActionTarget;
import app.pedigree.merge.PedigreeFragment;
import app.project.picker.FileStorage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.loading.LoadingResult;

import remote.drive.DriveContents;

/**
 * Coordinates cache loading, file streaming, parsing and extras loading for one owner.
 */
public class GedcomLoadController implements
        LoadController,
        LoadingDialog.CancelListener,
        GedcomLoadListener,
        LoadHandle {

    public final Activity activity;
    public final ProjectRepository driveSession;
    public final LoadOwner owner;

    public final FileStorage storage;

    public CacheLoader cacheLoader;
    public ProgressDialog progress;
    public ExtrasCacheLoader extrasLoader;
    public GedcomParser parser;

    /**
     * Set once by cancelLoad and never cleared, so a cancelled controller ignores every later
     * callback.
     */
    public boolean cancelled;

    /**
     * project is not stored. Each method takes the Project it works on.
     */
    public GedcomLoadController(Activity activity, Project project, LoadOwner owner, ProjectRepository driveSession) {
        this.activity = activity;
        this.driveSession = driveSession;
        this.owner = owner;
        this.storage = FileStorage.getInstance();
    }

    /**
     * Asynchronously load cached persons for specified project.
     * @param project tree to load
     */
    @Override
    public void openProject(final Project project) {
        // Drive projects open through a Drive task; others read the local cache.
        if (project.gdrive) {
            // The loader is not kept, so cancelLoad cannot stop a Drive query. The cancelled flag
            // still drops the query's later callbacks.
            new DriveFileLoader.PersonMapLoader(activity, driveSession, this, project);
        } else {
            // Stored so that cancelLoad can stop it. onPersonsLoaded clears it.
            cacheLoader = new CacheLoader(activity, FileStorage.getInstance(), this, project);
        }
    }

    /**
     * Asynchronously start reading specified GEDCOM file into input stream.
     * Report input stream to listener implementation through callback.
     * Parse GEDCOM data into persons and extras.
     * @param project Project to load
     */
    @Override
    public void startLoad(final Project project) {
        // Opens a new dialog without checking cancelled, unlike startFileLoad.
        progress = new LoadingDialog(activity, activity.getString(R.string.lst_loading_file, project.treeName), this);

        if (project.driveId != null) {
            // Assumes the Drive session is a GdriveSync whenever the project has a drive id;
            // otherwise the cast throws.
            if (((GdriveSync) driveSession).signedIn) {
                DriveFileLoader.openDriveFile(activity, project, driveSession, this);
            } else {
                LoadingResult result = new LoadingResult(LoadingResult.Code.EXCEPTION, "Please enable Gedstore");
                if (!cancelled) {
                    if (progress != null) progress.dismiss();
                    ((ActionTarget) owner).onProjectLoadingFailed(project, result);
                }
            }
        } else {
            // A local load needs either a content URI or a bundled asset.
            if (project.uriString != null || project.useAsset) {
                // This controller is passed as the listener, so the stream or the failure comes
                // back through onStreamReady or onLoadResult.
                storage.loadProject(activity, project, this);
            } else {
                LoadingResult result = new LoadingResult(LoadingResult.Code.EXCEPTION, "File not found");
                if (!cancelled) {
                    if (progress != null) progress.dismiss();
                    ((ActionTarget) owner).onProjectLoadingFailed(project, result);
                }
            }
        }

    }

    /**
     * Asynchronously start reading specified GEDCOM file into input stream.
     * Report input stream to listener implementation through callback.
     * @param project Project to load
     */
    public void startFileLoad(final Project project) {
        // Does nothing once cancelled; failures go through onLoadResult, which dismisses the
        // dialog.
        if (!cancelled) {
            progress = new LoadingDialog(activity, activity.getString(R.string.lst_loading_file, project.treeName), this);

            if (project.driveId != null) {
                if (((GdriveSync) driveSession).signedIn) {
                    DriveFileLoader.openDriveFile(activity, project, driveSession, this);
                } else {
                    onLoadResult(new LoadingResult(LoadingResult.Code.EXCEPTION, "Please enable Gedstore"), project);
                }
            } else {
                if (project.uriString != null || project.useAsset) {
                    storage.loadProject(activity, project, this);
                } else {
                    onLoadResult(new LoadingResult(LoadingResult.Code.EXCEPTION, "File not found"), project);
                }
            }
        }
    }

    /**
     * GEDCOM file stream ready, start GEDCOM parsing
     * @param inputStream buffered stream to read
     * @param project loading tree
     */
    @Override
    public void onStreamReady(BufferedInputStream inputStream, DriveContents contents, Project project) {
        // After a cancel, no parser will take the stream, so it is closed here.
        if (!cancelled) {
            // The parser takes over this dialog and submits its own background parse.
            parser = new GedcomParser(progress, activity, project, owner, inputStream, contents, driveSession);
            progress.setMessage(activity.getString(R.string.lst_to_file));
        } else {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Callback from cached person data load
     */
    public void onPersonsLoaded(HashMap<String, Person> persons, boolean gedcomFile, boolean isPremium, Project project) {
        // Callbacks arriving after cancel are dropped.
        if (!cancelled) {
            // Cleared so that a later cancelLoad does not act on a finished cache load.
            cacheLoader = null;
            // Set cache values for person
            for (Person person : persons.values()) {
                // Each person resolves its cache against the full map, so the map must be complete
                // before this loop.
                person.fillCache(persons);
            }
            // A null or unknown probandId makes get return null, which leads to the fallback
            // below.
            Person proband = persons.get(project.probandId);
            if (proband == null) {
                // Falls back to an arbitrary person when the stored proband is missing; an empty
                // map would throw here.
                proband = persons.values().iterator().next();
            }
            // The chosen proband is written back so that the project always names a person in the
            // loaded map.
            project.probandId = proband.xref;
            project.probandName = proband.name;
            project.isPremium = isPremium;
            ((ActionTarget) owner).onProjectLoaded(project, persons, gedcomFile); // Set project, persons
            // Start loading extras in background
            if (gedcomFile) {
                if (project.gdrive) {
                    new DriveFileLoader.ExtrasLoader(activity, driveSession, this, persons, project);
                } else {
                    // Stored so that cancelLoad can cancel the read. The Drive extras loader above
                    // is not stored.
                    extrasLoader = new ExtrasCacheLoader(activity, this, FileStorage.getInstance(), persons, project);
                }
            }
        }
    }

    /**
     * GEDCOM file loaded and parsed, or exception, cancelled or stream error
     * @param result parse result or error message
     */
    @Override
    public void onLoadResult(LoadingResult result, Project project) {
        if (!cancelled) {
            if (progress != null) progress.dismiss();
            ((ActionTarget) owner).onProjectLoadingFailed(project, result);
        }
    }

    /**
     * Callback from cached extras load
     */
    public void onExtrasLoaded(HashMap<String, Extra> extras, HashMap<String, Person> persons, Project project) {
        // Not guarded by cancelled, so extras apply even after a cancel.
        extrasLoader = null;
        // For each person set extra
        for (Person person : persons.values()) {
            // Persons with no extra get null, clearing any earlier value.
            person.extra = extras.get(person.xref);
        }
        ActionTarget target = (ActionTarget) owner;
        ((PedigreeFragment) target.model).state.extras = extras;
        // Refreshed after every person's extra is set, so the pedigree reflects them.
        target.refreshPedigree();
        if (project.gdrive) {
            // Fixes are requested only for Drive projects, and only after the extras are in place.
            new DriveFileLoader.FixesLoader(activity, driveSession, this, project);
        }
    }

    /**
     * User cancelled load operation (dialog)
     * Any onLoadResult pending from pool will be ignored
     */
    @Override
    public void cancelLoad() {
        // Stops every stage that may be running; cancelled is set last but guards all later
        // callbacks.
        if (cacheLoader != null) {
            cacheLoader.cancelLoad();
        }
        if (extrasLoader != null) {
            // This only interrupts the read. A result that was already posted is still delivered.
            extrasLoader.loadTask.cancel(true);
        }
        if (parser != null) {
            if (parser.progress != null) {
                // parser.progress is the dialog handed over in onStreamReady, so progress may be
                // dismissed again below. Dismissing a dialog that is already closed does nothing.
                parser.progress.dismiss();
            }
            // The parse loop polls running, and the reader is cancelled separately to stop a read
            // in progress.
            parser.running = false;
            if (parser.gedcomReader != null) {
                parser.gedcomReader.cancelled = true;
            }
        }
        if (progress != null) {
            progress.dismiss();
        }
        cancelled = true;
    }
}
