// Stand-in for the app's own REST server (AppSettings.apiUrl): parses uploaded GEDCOM files into the user's Drive work folder.
package rest;

import android.content.Context;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.gedcom.loader.GedcomPersonConverter;
import app.gdrive.GdriveSync;
import app.gdrive.ServerResponse;
import app.project.picker.FileStorage;
import gedparse.reader.GedcomReader;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.running.PedigreeParsing;
import gedcom.model.Gedcom;
import gedcom.model.Individual;

/**
 * Serves /parseAllariaToGdrive (fields myFile, authCode, fileName, fresh) and /updateProjectListGdrive
 * (authCode, treeName, fresh) on 127.0.0.1. A fresh auth code opens a session for an hour; a stale one
 * is refused. Results go through the Drive API into the GEDSTORE folder: the tree's .person and .extra
 * files and the "projectList" map, where the app's Drive loaders read them.
 */
public class GedstoreServer {
    private static final long SESSION_MS = 3600000L;

    private final DriveResourceClient drive;
    private final HttpServer server;
    private final Map<String, Long> sessions = new HashMap<>();

    public GedstoreServer(Context context) throws IOException {
        drive = new DriveResourceClient(context);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as the app's "pref_api_url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        ServerResponse response = new ServerResponse();
        try {
            Map<String, byte[]> fields = fields(exchange);
            String authCode = text(fields, "authCode");
            Long expiry = sessions.get(authCode);
            if ("true".equals(text(fields, "fresh"))) {
                expiry = System.currentTimeMillis() + SESSION_MS;
                sessions.put(authCode, expiry);
            }
            if (authCode == null || expiry == null || expiry < System.currentTimeMillis()) {
                throw new IOException("Authorization expired, please sign in again");
            }
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/parseAllariaToGdrive")) {
                response.project = parse(fields.get("myFile"), text(fields, "fileName"));
            } else if (path.equals("/updateProjectListGdrive")) {
                delete(text(fields, "treeName"));
            } else {
                throw new IOException("Unknown request " + path);
            }
            response.code = "ok";
            response.message = "done";
            response.expiryTime = expiry;
        } catch (Exception e) {
            response.code = "error";
            response.message = e.getMessage();
        }
        StringWriter json = new StringWriter();
        new Gson().toJson(response, json);
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parses the file with the app's own reader and converter and stores the tree on Drive. */
    private Project parse(byte[] file, String treeName) throws Exception {
        if (file == null || treeName == null) {
            throw new IOException("Missing file");
        }
        GedcomReader reader = new GedcomReader();
        reader.strict = false;
        reader.load(new BufferedInputStream(new ByteArrayInputStream(file)));
        Gedcom ged = reader.gedcom;
        HashMap<String, Person> persons = new HashMap<>();
        HashMap<String, Extra> extras = new HashMap<>();
        GedcomPersonConverter converter = new GedcomPersonConverter(ged, true);
        for (Individual individual : ged.individuals.values()) {
            Person person = new Person();
            Extra extra = new Extra();
            if (converter.fillPerson(individual, person, extra)) {
                persons.put(person.xref, person);
                extras.put(person.xref, extra);
            }
        }
        Person proband = persons.get(ged.header.firstPersonInFile);
        if (proband == null) {
            throw new IOException("No individuals in " + treeName);
        }
        for (Person person : persons.values()) {
            person.fillCache(persons);
        }
        PedigreeParsing pedigree = new PedigreeParsing();
        pedigree.persons = persons;
        Project project = new Project();
        project.treeName = treeName;
        project.gdrive = true;
        project.isPremium = true;
        project.allariaContainerVersion = 3;
        project.indCount = persons.size();
        project.probandId = proband.xref;
        project.probandName = proband.name;
        project.peekGeneration = pedigree.getPeekCount();
        project.treePerspective = pedigree.treeDepth(proband, Project.TREE_PERSPECTIVE.ANCESTOR, 60)
                > pedigree.treeDepth(proband, Project.TREE_PERSPECTIVE.DESCENDANT, 60)
                ? Project.TREE_PERSPECTIVE.ANCESTOR : Project.TREE_PERSPECTIVE.DESCENDANT;

        DriveFolder folder = workFolder();
        save(folder, FileStorage.personFileName(treeName), persons);
        save(folder, FileStorage.extraFileName(treeName), extras);
        HashMap<String, Project> projects = projects(folder);
        projects.put(treeName, project);
        save(folder, "projectList", projects);
        return project;
    }

    /** Drops the tree from the Drive project list and trashes its files. */
    private void delete(String treeName) throws Exception {
        DriveFolder folder = workFolder();
        HashMap<String, Project> projects = projects(folder);
        if (projects.remove(treeName) == null) {
            throw new IOException("No tree " + treeName);
        }
        save(folder, "projectList", projects);
        for (String name : new String[] {FileStorage.personFileName(treeName), FileStorage.extraFileName(treeName),
                FileStorage.fixesFileName(treeName)}) {
            MetadataBuffer found = drive.queryChildren(folder, query(name)).getResult();
            for (int i = 0; i < found.getCount(); i++) {
                drive.trash(found.get(i).getDriveId().asDriveFolder()).getResult();
            }
        }
    }

    private DriveFolder workFolder() throws IOException {
        MetadataBuffer found = drive.queryChildren(drive.getRootFolder().getResult(), query("GEDSTORE")).getResult();
        if (found.getCount() == 0) {
            throw new IOException("No GEDSTORE folder on Drive");
        }
        return found.get(0).getDriveId().asDriveFolder();
    }

    private HashMap<String, Project> projects(DriveFolder folder) throws IOException {
        MetadataBuffer found = drive.queryChildren(folder, query("projectList")).getResult();
        if (found.getCount() == 0) {
            return new HashMap<>();
        }
        DriveContentsImpl contents = (DriveContentsImpl) drive.openFile(found.get(0).getDriveId().asDriveFile(), 268435456).getResult();
        HashMap<String, Project> projects = new Gson().fromJson(new InputStreamReader(contents.getInputStream(), StandardCharsets.UTF_8),
                new TypeToken<HashMap<String, Project>>() { }.getType());
        return projects != null ? projects : new HashMap<>();
    }

    /** Writes content as JSON under title in the folder, replacing the file of that title if there is one. */
    private void save(DriveFolder folder, String title, Object content) throws IOException {
        MetadataBuffer found = drive.queryChildren(folder, query(title)).getResult();
        MetadataChangeSet.Builder changes = new MetadataChangeSet.Builder().setTitle(title).setCustomProperty(GdriveSync.kinsmapKey, "v1");
        DriveId existing = found.getCount() > 0 ? found.get(0).getDriveId() : null;
        DriveContentsImpl contents = (DriveContentsImpl) (existing == null ? drive.createContents().getResult() : drive.openFile(existing.asDriveFile(), 536870912).getResult());
        StringWriter json = new StringWriter();
        new Gson().toJson(content, json);
        contents.getOutputStream().write(json.toString().getBytes(StandardCharsets.UTF_8));
        if (existing == null) {
            drive.createFile(folder, changes.setMimeType("application/json").build(), contents).getResult();
        } else {
            drive.commitContents(contents, changes.build()).getResult();
        }
    }

    /** Untrashed items of the app's with this title. */
    private static Query query(String title) {
        return new Query(new LogicalFilter(Operator.AND, meta -> title.equals(meta.getProperty("title"))
                && "false".equals(meta.getProperty("trashed")) && "v1".equals(meta.getProperty("prop." + GdriveSync.kinsmapKey.key))),
                null, null, null, false, null, false);
    }

    /** The request's fields: from the query, an url-encoded body or a multipart/form-data body. */
    private static Map<String, byte[]> fields(HttpExchange exchange) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String query = exchange.getRequestURI().getRawQuery();
        String form = type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "";
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split > 0 && name > 0 && name < split) {
                    String value = part.substring(split + 4, part.length() - 2);
                    fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }
        return fields;
    }

    private static String text(Map<String, byte[]> fields, String name) {
        byte[] value = fields.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
