package app.allaria.loader;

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

import remote.drive.DriveFile;

public class AllariaParser implements ReadListener, LoadingDialog.CancelListener {

    /**
     * Keyed by xref; a duplicate xref replaces the earlier person.
     */
    public static void addPerson(AllariaParser parser, Person person, Extra extra) {
        parser.persons.put(person.xref, person);
        if (extra != null) {
            parser.extras.put(person.xref, extra);
            person.extra = extra;
        }
    }

    /**
     * Volatile because cancelLoad on the main thread clears it while the parse thread polls it.
     */
    public volatile boolean running;

    public final LoadOwner owner;
    public final Project project;

    public final Activity activity;

    /**
     * Filled on the parse thread and read on the main thread only after postCompletion.
     */
    public final HashMap<String, Person> persons;
    public final HashMap<String, Extra> extras;
    public final DriveFile store;

    public final BufferedInputStream input;

    public final ProjectRepository settings;
    public boolean hasIndividuals;
    public LoadingResult result;
    public Gedcom allaria;
    public GedcomReader allariaReader;
    public final ProgressDialog progress;

    public AllariaParser(ProgressDialog progress, Activity activity, Project project, LoadOwner owner, BufferedInputStream input, DriveFile store, ProjectRepository settings) {
        this.activity = activity;
        this.owner = owner;
        this.project = project;
        this.persons = new HashMap<>();
        this.extras = new HashMap<>();
        this.store = store;
        this.progress = progress;
        this.input = input;
        this.settings = settings;
        this.progress.setTitle(TextBuilder.of("Parsing ").append(project.treeName).toString());
        this.allariaReader = new GedcomReader();
        this.allariaReader.strict = false;
        // Reader progress is reported every 5000 units.
        this.allariaReader.setNotificationRate(5000);
        // Held weakly by the reader, so the parser must be referenced elsewhere, as the controller
        // does.
        allariaReader.listeners.add(new WeakReference<ReadListener>(this));
        FileStorage.executor.submit(new ParseRunnable());
    }

    public final void postCompletion() {
        Handler taskHandler = new Handler(Looper.getMainLooper());
        taskHandler.post(new ParseResultDispatcher(this));
    }

    private class ParseRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            Thread.currentThread().setName("AllariaLoadTask");
            AllariaParser.this.running = true;
            try {
                if (AllariaParser.this.input != null) {
                    AllariaParser.this.allariaReader.load(input);
                }
                // Empty hook that runs before the result is inspected.
                AllariaParser.this.onReadComplete();
                allaria = allariaReader.gedcom;
                // Check ALLARIA
                if (running && allaria != null && allaria.individuals != null) {
                    if (allaria.individuals.size() == 0) {
                        AllariaParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, "Invalid ALLARIA file");
                    } else {
                        hasIndividuals = true;
                        // Read persons
                        AllariaPersonConverter parser = new AllariaPersonConverter(allaria, hasIndividuals);
                        int counter = 0;
                        // create person
                        for (Individual ind : allaria.individuals.values()) {
                            // Stops early on low memory or cancel; the check after the loop picks
                            // the result code.
                            if (AppSettings.isMemoryLow() || !AllariaParser.this.running) {
                                break;
                            }
                            Person p = new Person();
                            Extra extra = new Extra();
                            if (parser.fillPerson(ind, p, extra)) {
                                AllariaParser.addPerson(AllariaParser.this, p, extra);
                                // Update heap status
                                if (counter % 100 == 0 && AllariaParser.this.running) {
                                    String status = "Persons " + persons.size() + "\nHeap " + AppSettings.heapUsage();
                                    AllariaParser.this.postStatus(status);
                                }
                                counter++;
                            }
                        }
                        if (AppSettings.isMemoryLow()) {
                            AllariaParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, activity.getString(R.string.msg_running_out_of_memory) + AppSettings.heapUsage());
                        } else if (!AllariaParser.this.running) {
                            AllariaParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "ALLARIA read aborted");
                        } else {
                            AllariaParser.this.result = new LoadingResult(LoadingResult.Code.OK, "ALLARIA parsing ok");
                        }
                    }
                } else {
                    AllariaParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "ALLARIA read aborted");
                }
            } catch (ParserCancelledException e) {
                String status = "Abort/" + e.getMessage();
                if (AppSettings.isMemoryLow()) {
                    AllariaParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, activity.getString(R.string.msg_running_out_of_memory) + AppSettings.heapUsage());
                } else {
                    AllariaParser.this.result = new LoadingResult(LoadingResult.Code.ABORTED, "ALLARIA parsing cancelled");
                }
            } catch (GedcomParserException | IOException e) {
                String status = "Error/" + e.getMessage();
                AllariaParser.this.result = new LoadingResult(LoadingResult.Code.EXCEPTION, e.getMessage());
            } finally {
                // Cleared in every path so cancel and later checks see the task as finished.
                AllariaParser.this.running = false;
            }
            AllariaParser.this.postCompletion();
        }
    }

    /**
     * The caller passes hasIndividuals as isPremium; it is always true on the OK path.
     */
    public final void applyParsed(Gedcom ged, boolean isPremium, HashMap<String, Person> persons, HashMap<String, Extra> extras, DriveFile store) {
        if (store != null) {
            ((GdriveSync) settings).saveFile(store);
        }
        FileStorage storage = FileStorage.getInstance();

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
        // Matches the version written by storeRegister below.
        project.allariaContainerVersion = 3;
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
            // Picks a proband and a perspective only if the stored proband is absent from this
            // file.
            if (project.probandId == null || persons.get(project.probandId) == null) {
                project.peekGeneration = pedigreeParser.getPeekCount();
                // Use the first person in the file as proband
                Person proband = persons.get(firstIndi);
                if (proband == null) proband = persons.values().iterator().next();
                // Both depths are capped at 60; on a tie the descendant view is chosen.
                int treeDepthAne = pedigreeParser.treeDepth(proband, Project.TREE_PERSPECTIVE.ANCESTOR, 60);
                int treeDepthDesc = pedigreeParser.treeDepth(proband, Project.TREE_PERSPECTIVE.DESCENDANT, 60);
                String s = "getProbandPeekCount/anc/" + treeDepthAne + "/dsc/" + treeDepthDesc;
                project.treePerspective = treeDepthAne > treeDepthDesc ?
                        Project.TREE_PERSPECTIVE.ANCESTOR : Project.TREE_PERSPECTIVE.DESCENDANT;
                project.probandId = proband.xref;
                project.probandName = proband.name;
            }
        }
        project.indCount = persons.size();
        ((ProjectListPresenter) ((ActionTarget) owner).cache).addProject(project);
        // notify proband, tree depth and register
        ((ActionTarget) owner).onProjectLoaded(project, persons, true);
        // Cached after the owner is notified.
        storage.storeRegister(activity, project, persons, 3, isPremium);
        // write extras
        if (isPremium) {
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
        Handler taskHandler = new Handler(Looper.getMainLooper());
        taskHandler.post(new MessageUpdateTask(this, message));
    }

    @Override
    public void cancelLoad() {
        // Also stops the reader through its flag so a long load returns with an exception.
        if (progress != null) {
            progress.dismiss();
        }
        running = false;
        if (allariaReader != null) {
            allariaReader.cancelled = true;
        }
    }

}
