/*
 * Parses a GEDCOM stream on the shared executor, converts each individual into a Person with an
 * Extra, and applies the result to the project on the main thread. Construction starts the work:
 * it retitles the dialog, registers itself with the reader and submits the parse. The worker fills
 * persons and extras, sets result and posts a ParseResultDispatcher, which calls applyParsed on
 * success. The volatile running flag is shared between the worker and cancelLoad on the UI thread
 * and is checked between persons.
 */
package app.gedcom.loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.main.core.AppSettings;
import app.gdrive.GdriveSync;
import app.gdrive.ProjectRepository;
import app.billing.ActionTarget;
import app.pedigree.merge.PedigreeFragment;
import app.project.picker.FileStorage;
import app.project.picker.ProjectListPresenter;
import gedparse.event.listener.ReadListener;
import gedparse.reader.GedcomReader;
import util.text.TextBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.loading.LoadingResult;
import no.landalix.rootsmap.model.running.PedigreeParsing;

import gedcom.exception.GedcomParserException;
import gedcom.exception.ParserCancelledException;
import gedcom.model.Gedcom;
import gedcom.model.Individual;

import remote.drive.DriveContents;

public class GedcomParser implements ReadListener, LoadingDialog.CancelListener {

    /**
     * Keys both maps by xref, so a later person with the same xref replaces the earlier one; a
     * null extra leaves the extras map and the person's extra field untouched.
     */
    public static void addPerson(GedcomParser parser, Person person, Extra extra) {
        parser.persons.put(person.xref, person);
        if (extra != null) {
            parser.extras.put(person.xref, extra);
            person.extra = extra;
        }
    }

    /**
     * Volatile because cancelLoad writes it on the UI thread while the worker reads it between
     * persons.
     */
    public volatile boolean running;

    public final LoadOwner owner;
    public final Project project;

    public final Activity activity;

    public final HashMap<String, Person> persons;
    public final HashMap<String, Extra> extras;
    public final DriveContents contents;

    public final BufferedInputStream input;

    public final ProjectRepository driveSession;
    /**
     * Set only when the model holds at least one individual, before any OK result is built.
     */
    public boolean hasIndividuals;
    /**
     * Outcome read by ParseResultDispatcher; written on the worker before completion is posted.
     */
    public LoadingResult result;
    public Gedcom gedcom;
    public GedcomReader gedcomReader;
    public final ProgressDialog progress;

    public GedcomParser(ProgressDialog progress, Activity activity, Project project, LoadOwner owner, BufferedInputStream input, DriveContents contents, ProjectRepository driveSession) {
        this.activity = activity;
        this.owner = owner;
        this.project = project;
        this.persons = new HashMap<>();
        this.extras = new HashMap<>();
        this.contents = contents;
        this.progress = progress;
        this.input = input;
        this.driveSession = driveSession;
        this.progress.setTitle(TextBuilder.of("Parsing ").append(project.treeName).toString());
        this.gedcomReader = new GedcomReader();
        this.gedcomReader.strict = false;
        this.gedcomReader.setNotificationRate(5000);
        // The reader holds this listener only through a weak reference.
        gedcomReader.listeners.add(new WeakReference<ReadListener>(this));
        // Submitted last, after every field above is assigned, so the worker starts with a fully
        // built parser.
        FileStorage.executor.submit(new ParseRunnable());
    }

    /**
     * Called from the worker; the dispatcher runs on the main looper, so dismissing the dialog and
     * notifying the owner happen on the UI thread.
     */
    public final void postCompletion() {
        new Handler(Looper.getMainLooper()).post(new ParseResultDispatcher(this));
    }

    private class ParseRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            Thread.currentThread().setName("GedcomLoadTask");
            GedcomParser.this.running = true;
            try {
                // With a null stream nothing is read and the reader's model is used as it stands.
                if (GedcomParser.this.input != null) {
                    GedcomParser.this.gedcomReader.load(input);
                }
                GedcomParser.this.onReadComplete();
                gedcom = gedcomReader.gedcom;
                // Check GEDCOM
                if (running && gedcom != null && gedcom.individuals != null) {
                    // An individuals map with no entries is reported as an invalid file rather
                    // than an empty tree.
                    if (gedcom.individuals.size() == 0) {
                        GedcomParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, "Invalid GEDCOM file");
                    } else {
                        hasIndividuals = true;
                        // Read persons
                        GedcomPersonConverter converter = new GedcomPersonConverter(gedcom, hasIndividuals);
                        // Counts only converted persons; a status goes out when it is 0, 100, 200
                        // and so on, that is at the 1st, 101st and 201st converted person.
                        int counter = 0;
                        // create person
                        for (Individual ind : gedcom.individuals.values()) {
                            // Checked before each individual, so low memory or a cancel stops
                            // conversion early and keeps the persons converted so far.
                            if (AppSettings.isMemoryLow() || !GedcomParser.this.running) {
                                break;
                            }
                            Person person = new Person();
                            Extra extra = new Extra();
                            // Individuals the converter rejects are skipped and not counted.
                            if (converter.fillPerson(ind, person, extra)) {
                                GedcomParser.addPerson(GedcomParser.this, person, extra);
                                // Update heap status
                                if (counter % 100 == 0 && GedcomParser.this.running) {
                                    String status = "Persons " + persons.size() + "\nHeap " + AppSettings.heapUsage();
                                    GedcomParser.this.postStatus(status);
                                }
                                counter++;
                            }
                        }
                        // Low memory outranks a cancel: if both hold, the result is the
                        // out-of-memory EXCEPTION.
                        if (AppSettings.isMemoryLow()) {
                            GedcomParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, activity.getString(R.string.msg_running_out_of_memory) + AppSettings.heapUsage());
                        } else if (!GedcomParser.this.running) {
                            GedcomParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "GEDCOM read aborted");
                        } else {
                            GedcomParser.this.result = new LoadingResult(LoadingResult.Code.OK, "GEDCOM parsing ok");
                        }
                    }
                } else {
                    GedcomParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "GEDCOM read aborted");
                }
            } catch (ParserCancelledException e) {
                // A reader cancellation is reported as out of memory when the heap is low at that
                // point, otherwise as ABORTED.
                if (AppSettings.isMemoryLow()) {
                    GedcomParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, activity.getString(R.string.msg_running_out_of_memory) + AppSettings.heapUsage());
                } else {
                    GedcomParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "GEDCOM parsing cancelled");
                }
            } catch (GedcomParserException | IOException e) {
                // Parser and I/O errors carry their own message; any other exception leaves run
                // before postCompletion, so no result is dispatched.
                GedcomParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, e.getMessage());
            } finally {
                // Cleared on every path, so a cancel arriving afterwards does not change the
                // result.
                GedcomParser.this.running = false;
            }
            GedcomParser.this.postCompletion();
        }
    }

    /**
     * Runs on the main thread from ParseResultDispatcher. Needs at least one person in the map,
     * because each proband fallback ends in next() on the values iterator, which throws when
     * empty.
     */
    public final void applyParsed(Gedcom ged, boolean isPremium, HashMap<String, Person> persons, HashMap<String, Extra> extras, DriveContents contents) {
        // A non-null contents requires driveSession to be a GdriveSync, since the cast throws
        // otherwise.
        if (contents != null) {
            ((GdriveSync) driveSession).saveFile(contents);
        }
        FileStorage storage = FileStorage.getInstance();

        // Every person gets its cache filled against the whole map and its extra looked up by
        // xref, null where none was stored.
        for (Person person : persons.values()) {
            person.fillCache(persons);
            person.extra = extras.get(person.xref);
        }
        // Used as a proband fallback; without it, or when that person was not converted, any
        // person is taken.
        String firstIndi = ged.header.firstPersonInFile;

        PedigreeParsing pedigreeParser = new PedigreeParsing();
        pedigreeParser.persons = persons;

        project.isPremium = isPremium;
        project.allariaMissing = false;
        // Version 3 matches the version passed to storeRegister below.
        project.allariaContainerVersion = 3;
        // Asset projects keep a stored proband unless its name or id is missing; then the stored
        // id, the file's first person and finally any person are tried in turn. The peek count is
        // recomputed every time.
        if (project.useAsset) {
            if (project.probandName == null || project.probandId == null) {
                Person proband = persons.get(project.probandId);
                if (proband == null) proband = persons.get(firstIndi);
                if (proband == null) proband = persons.values().iterator().next();
                project.probandId = proband.xref;
                project.probandName = proband.name;
            }
            project.peekGeneration = pedigreeParser.getPeekCount();
        } else {
            // Other projects choose a proband only when none is stored or the stored id is not in
            // the map, and the stored id is not tried again.
            if (project.probandId == null || persons.get(project.probandId) == null) {
                project.peekGeneration = pedigreeParser.getPeekCount();
                // Use the first person in the file as proband
                Person proband = persons.get(firstIndi);
                if (proband == null) proband = persons.values().iterator().next();
                // Depths are measured up to 60 generations each way; the deeper side sets the
                // perspective and ties go to DESCENDANT. Example: ancestor depth 7 and descendant
                // depth 2 give ANCESTOR.
                int treeDepthAne = pedigreeParser.treeDepth(proband, Project.TREE_PERSPECTIVE.ANCESTOR, 60);
                int treeDepthDesc = pedigreeParser.treeDepth(proband, Project.TREE_PERSPECTIVE.DESCENDANT, 60);
                project.treePerspective = treeDepthAne > treeDepthDesc ?
                        Project.TREE_PERSPECTIVE.ANCESTOR : Project.TREE_PERSPECTIVE.DESCENDANT;
                project.probandId = proband.xref;
                project.probandName = proband.name;
            }
        }
        // Counts converted persons, which is fewer than the file's individuals when the converter
        // rejected any.
        project.indCount = persons.size();
        ((ProjectListPresenter) ((ActionTarget) owner).projectList).addProject(project);
        // notify proband, tree depth and register
        ((ActionTarget) owner).onProjectLoaded(project, persons, true);
        // Persisted with container version 3 and the same premium flag the project now carries.
        storage.storeRegister(activity, project, persons, 3, isPremium);
        // write extras
        if (isPremium) {
            // Extras are handed to the pedigree state and persisted only on this branch; otherwise
            // they stay attached to persons in memory alone.
            ActionTarget target = (ActionTarget) owner;
            ((PedigreeFragment) target.model).state.extras = extras;
            target.refreshPedigree();
            // Store extras
            storage.storeExtraRegister(project, extras, activity);
        }
    }

    // Hook called after the stream has been read
    public final void onReadComplete() {
    }

    /**
     * Post status message to progress dialog
     * @param message status message
     */
    public final void postStatus(String message) {
        // Called from the worker; the message is applied to the dialog on the main looper.
        new Handler(Looper.getMainLooper()).post(new MessageUpdateTask(this, message));
    }

    /**
     * Clearing running stops conversion at the next person and leads to an ABORTED result unless
     * memory is low; the dialog is dismissed now, and ParseResultDispatcher dismisses it again
     * later.
     */
    @Override
    public void cancelLoad() {
        if (progress != null) {
            progress.dismiss();
        }
        running = false;
        if (gedcomReader != null) {
            gedcomReader.cancelled = true;
        }
    }

}
