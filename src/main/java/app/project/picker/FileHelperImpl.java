/*
 * Launches the pickers through which a user adds a GEDCOM project or photos: the Dropbox chooser,
 * the system document and tree pickers, a library file picker and a directory chooser. Each result
 * becomes a project or a photo location that is handed to the host. Each launcher first calls
 * checkStoragePermission with its own request code. When that call has to request the permission,
 * handlePermissionResult reruns the action for that code once the grant arrives.
 * handleActivityResult dispatches on the same codes and builds a Project for the host's
 * loadGedcom. openProject checks that a saved project's source can still be reached before asking
 * the host to reload it.
 */
package app.project.picker;

import a.b.i.a.C;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.TreeDocumentFile;
import android.util.Log;
import android.webkit.URLUtil;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.pedigree.merge.PedigreeFragment;

import com.dropbox.chooser.android.DbxChooser;
import com.nbsp.materialfilepicker.filter.CompositeFilter;
import com.nbsp.materialfilepicker.filter.HiddenFilter;
import com.nbsp.materialfilepicker.filter.PatternFilter;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import net.rdrei.android.dirchooser.AutoValue_DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.regex.Pattern;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.PhotoMap;

/**
 * host is cast to ActionTarget wherever it is used, so the object passed in must be an
 * ActionTarget. The ProjectListHost type itself declares nothing.
 */
public class FileHelperImpl implements PickerHost
{
    public final Activity activity;
    public final ProjectListHost host;
    /**
     * Set on each permission check on API 23 and later. It stays null before the first such check
     * and on older versions.
     */
    public String storagePermission;
    /**
     * Created once per helper and reused for every launch. Its result type is set again just
     * before each launch.
     */
    public final DbxChooser dropboxChooser;
    /**
     * The same object as activity, kept under its Context type for string and resolver lookups.
     */
    public final Context context;

    public FileHelperImpl(final ProjectListHost host, final Activity activity) {
        this.activity = activity;
        this.host = host;
        context = activity;
        dropboxChooser = new DbxChooser("5r78nweyzk5ck38");
    }

    /**
     * Asks the host to reload a project and passes whether its source can be reached. Drive and
     * asset projects are reported reachable without any check. A project with none of driveId,
     * useAsset or uriString set causes no reload call at all.
     */
    public void openProject(final Project project)
    {
        if(project.driveId != null)
        {
            ((ActionTarget)host).reloadProject(project, true);
        }
        else if(project.useAsset)
        {
            ((ActionTarget)host).reloadProject(project, true);
        }
        else if(project.uriString != null)
        {
            final Uri uri = Uri.parse(project.uriString);
            // An https URI is treated as a remote link and checked off the main thread. For such a
            // link the reload happens later, in the task's onPostExecute, not during this call.
            if(URLUtil.isHttpsUrl(uri.toString()))
            {
                C.executeParallel(new DropboxLinkCheckTask(project, uri.toString()), new Void[0]);
            }
            else
            {
                // Any other URI, content or file, is checked synchronously by opening a stream and
                // closing it again.
                InputStream input = null;
                boolean reachable = true;
                try
                {
                    // perm check
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
                    {
                        // This reclaims the persisted read grant of a document URI; a file URI
                        // has none. A SecurityException here means the grant is gone, and the
                        // project is then marked unreachable.
                        activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // file open check
                    input = context.getContentResolver().openInputStream(uri);
                    // The stream only proves that the source opens; it is closed at once and never
                    // read. A null stream without an exception still counts as reachable.
                    if(input != null)
                        input.close();
                }
                catch(SecurityException | IOException | NullPointerException e)
                {
                    // Each caught failure, including a NullPointerException from the open, only
                    // marks the project unreachable. reloadProject is still called, with false.
                    reachable = false;
                }

                ((ActionTarget)host).reloadProject(project, reachable);
            }
        }
    }

    /**
     * Checks an https project link with a HEAD request on a background thread. It then reports the
     * outcome to the host on the main thread.
     */
    private class DropboxLinkCheckTask extends AsyncTask<Void, Void, Void>
    {
        public final Project project;
        /**
         * Stays false unless the HEAD request returns 200. It is written in doInBackground and
         * read in onPostExecute.
         */
        public boolean reachable = false;
        public final String url;

        public DropboxLinkCheckTask(final Project project, final String url)
        {
            this.project = project;
            this.url = url;
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                // A malformed URL or any network failure throws an IOException, which is swallowed
                // below and leaves reachable false.
                final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Both limits are 5000 ms, so an unresponsive server fails the check instead of
                // blocking the task indefinitely.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("HEAD");

                int responseCode = connection.getResponseCode();
                // Only exactly 200 counts. Any other status, such as 403 or 404, leaves the link
                // marked unreachable.
                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    // Releases the response stream. A HEAD response carries no body to read.
                    connection.getInputStream().close();
                    reachable = true;
                }
            }
            catch(IOException e)
            {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            // Runs on the main thread, so the host call that follows can update the UI.
            super.onPostExecute(aVoid);
            ((ActionTarget)host).reloadProject(project, reachable);
        }
    }

    /**
     * Open the Dropbox file chooser
     */
    public void openDropboxChooser()
    {
        try
        {
            // If the permission has to be requested, nothing launches now. handlePermissionResult
            // calls this method again for code 98 after a grant.
            if(checkStoragePermission(98))
            {
                // PREVIEW_LINK makes the chooser return a shareable link rather than a local copy.
                // handleActivityResult reads that link under request code 98.
                dropboxChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK);
                dropboxChooser.launch(activity, 98);
            }
        }
        catch(Exception e)
        {
            // Any exception from configuring or launching the chooser is printed and shown as a
            // toast instead of being propagated.
            e.printStackTrace();
            ((ActionTarget)host).view.showToast("Dropbox install issue - please try again", 0);
        }
    }

    /**
     * On API 19 and later this opens the system document picker with request code 41 and any MIME
     * type. The GEDCOM extension is checked only after the pick, in handleActivityResult. Below
     * API 19 it only logs an error.
     */
    public void openDocumentPicker()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (checkStoragePermission(41)) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Requests a persistable grant, so that handleActivityResult can keep read access
                // across restarts with takePersistableUriPermission.
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.setType("*/*");
                activity.startActivityForResult(intent, 41);
            }
        } else {
            Log.e("FileHelperImpl", "GENERIC_GEDCOM_PICKER_REQUEST not allowed on Android version " + Build.VERSION.SDK_INT);
        }
    }

    public void openFilePicker()
    {
        // Launches the library file picker under request code 97. The picker returns the chosen
        // path in the "result_file_path" extra.
        if (checkStoragePermission(97)) {
            // only GEDCOM files, hidden files excluded
            Boolean showHidden = false;
            Activity pickerActivity = activity;
            Integer requestCode = 97;
            // Matches only an all-lower or all-upper extension: "tree.ged" and "TREE.GED" pass,
            // while "tree.Ged" does not.
            Pattern pattern = Pattern.compile(".*\\.(GED|ged)$");
            if (pickerActivity == null) {
                throw new RuntimeException("You must pass activity by calling withActivity method");
            }
            if (requestCode == null) {
                throw new RuntimeException("You must pass request code by calling withRequestCode method");
            }
            ArrayList<FileFilter> filters = new ArrayList<>();
            if (!showHidden) {
                filters.add(new HiddenFilter());
            }
            if (pattern != null) {
                filters.add(new PatternFilter(pattern, showHidden.booleanValue()));
            }
            CompositeFilter filter = new CompositeFilter(filters);
            Intent intent = new Intent(pickerActivity, FilePickerActivity.class);
            intent.putExtra("arg_filter", filter);

            pickerActivity.startActivityForResult(intent, requestCode.intValue());
        }
    }

    /**
     * Picks a photo directory. On API 21 and later the system tree picker is used with code 96;
     * otherwise DirectoryChooserActivity is used with code 95. Only the API 21 path checks storage
     * permission first.
     */
    public void openDirectoryPicker()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(checkStoragePermission(96))
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                activity.startActivityForResult(intent, 96);
            }
        }
        else
        {
            Intent intent = new Intent(activity, DirectoryChooserActivity.class);

            // build the chooser config, checking that all required properties are set
            AutoValue_DirectoryChooserConfig.Builder builder = DirectoryChooserConfig.builder();
            builder.newDirectoryName = "DirChooserSample";
            // Each set() marks one property as supplied, using its index into the names array
            // below. Bits 0, 2 and 3 stand for newDirectoryName, allowReadOnlyDirectory and
            // allowNewDirectoryNameModification.
            BitSet setFields = builder.propertiesSet;
            setFields.set(0);
            builder.allowReadOnlyDirectory = true;
            builder.propertiesSet.set(2);
            builder.allowNewDirectoryNameModification = true;
            builder.propertiesSet.set(3);
            if (builder.propertiesSet.cardinality() < 4) {
                String[] names = {"newDirectoryName", "initialDirectory", "allowReadOnlyDirectory",
                        "allowNewDirectoryNameModification"};
                StringBuilder missing = new StringBuilder();
                for (int index = 0; index < 4; index++) {
                    if (!builder.propertiesSet.get(index)) {
                        missing.append(' ');
                        missing.append(names[index]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }

            intent.putExtra("config", new AutoValue_DirectoryChooserConfig(builder.newDirectoryName, builder.initialDirectory, builder.allowReadOnlyDirectory, builder.allowNewDirectoryNameModification));

            // The chooser's result comes back under code 95. handleActivityResult accepts it on
            // result code 1, not on RESULT_OK.
            activity.startActivityForResult(intent, 95);
        }
    }

    /**
     * Builds a project titled with the given name and keyed by the Drive id, then hands it to the
     * host's loadGedcom. Because driveId is set, openProject later reloads such a project without
     * any reachability check.
     */
    public void addDriveProject(final String driveId, final String title)
    {
        // A missing id or title is ignored silently, and no project is added.
        if(driveId == null || title == null)
        {
            return;
        }

        final Project project = new Project();
        project.treeName = title;
        project.driveId = driveId;

        ((ActionTarget)host).loadGedcom(project);
    }

    /**
     * URI counterpart of addDriveProject. The display name becomes treeName, which is also the key
     * ProjectListPresenter stores projects under.
     */
    public void addUriProject(final Uri uri, final String displayName)
    {
        // A null URI or name returns without adding anything. This matters because getDisplayName
        // can return null.
        if(uri == null || displayName == null)
        {
            return;
        }

        final Project project = new Project();
        project.treeName = displayName;
        project.uriString = uri.toString();

        ((ActionTarget)host).loadGedcom(project);
    }

    public final String getDisplayName(Uri uri)
    {
        if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            File file = new File(uri.getPath());
            return file.getName();
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            final ContentResolver resolver = activity.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null)
            {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                String displayName = cursor.getString(nameIndex);
                cursor.close();
                return displayName;
            }
        }

        return null;
    }

    /**
     * Routes picker results by request code: 97 is a file path, 98 a Dropbox link, 41 a document,
     * 43 photos, 96 a tree directory and 95 a legacy directory. A result that is not RESULT_OK, or
     * not 1 for code 95, is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 97 && resultCode == Activity.RESULT_OK)
        {
            // A null path adds nothing and shows no message.
            String filePath = intent.getStringExtra("result_file_path");
            if(filePath != null)
            {
                final Project project = new Project();
                project.treeName = new File(filePath).getName();
                // Stored as a file: URI, so openProject later checks it by opening a stream,
                // without any persisted grant.
                project.uriString = Uri.fromFile(new File(filePath)).toString();

                ((ActionTarget)host).loadGedcom(project);
            }
        }
        else if (requestCode == 98 && resultCode == Activity.RESULT_OK)
        {
            final DbxChooser.Result result = new DbxChooser.Result(intent);
            // Handle the result
            Uri fileUri = null;
            String name = null;

            // Both the URI and the name come from the first bundle only. Any further chosen files
            // are not used.
            final Bundle[] files = result.a();
            if(files.length != 0)
            {
                final Bundle file = files[0];
                fileUri = file.getParcelable("uri");
            }

            final Bundle[] nameFiles = result.a();
            if(nameFiles.length != 0)
            {
                final Bundle file = nameFiles[0];
                name = file.getString("name");
            }

            final String entry = "GEDCOM Dropbox Uri/" + fileUri.toString() + "/" + name;

            // The name decides acceptance. "tree.ged" is added, while "tree.Ged" or "tree.txt"
            // gets the choose-file toast.
            if(name.endsWith(".ged") || name.endsWith(".GED"))
            {
                addUriProject(fileUri, name);
            }
            else
            {
                ((ActionTarget)host).view.showToast(context.getString(R.string.lst_choose_allaria_file), 0);
            }
        }
        else if (requestCode == 41 && resultCode == Activity.RESULT_OK)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                if (intent != null && intent.getData() != null)
                {
                    Uri uri = intent.getData();
                    InputStream input = null;
                    try
                    {
                        // Opening the stream confirms that the document can be read before any
                        // permission is persisted.
                        input = activity.getContentResolver().openInputStream(uri);
                    }
                    catch (FileNotFoundException e)
                    {
                        ((ActionTarget)host).view.showToast(context.getString(R.string.lst_file_not_found), 0);
                    }

                    // If the stream could not be opened, the not-found message has already been
                    // shown and nothing is added. The opened stream only checks the file.
                    if(input != null)
                    {
                        try
                        {
                            input.close();
                        }
                        catch (IOException e)
                        {
                        }
                        // A null name, for example from a scheme other than file or content, stops
                        // here without any message.
                        final String displayName = getDisplayName(uri);

                        if(displayName == null)
                        {
                            return;
                        }

                        if(displayName.endsWith(".ged") || displayName.endsWith(".GED"))
                        {
                            // The read grant is persisted only for an accepted .ged pick, so a
                            // rejected file leaves no persisted grant behind.
                            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            addUriProject(uri, displayName);
                        }
                        else
                        {
                            ((ActionTarget)host).view.showToast(context.getString(R.string.lst_choose_allaria_file), 0);
                        }
                    }
                }
            }
            else
            {
                Log.e("FileHelperImpl", "GENERIC_GEDCOM_PICKER_REQUEST not allowed on Android version " + Build.VERSION.SDK_INT);
            }

        }
        else if (requestCode == 43 && resultCode == Activity.RESULT_OK)
        {
            // Android 4.4+ only
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                if(intent != null)
                {
                    // Collects display name to URI string for each photo whose read grant could be
                    // persisted.
                    PhotoMap map = new PhotoMap();

                    final ContentResolver resolver = activity.getContentResolver();

                    // List of photos
                    if(intent.getClipData() != null)
                    {
                        final ClipData data = intent.getClipData();
                        for(int idx = 0; idx < data.getItemCount(); idx++)
                        {
                            final ClipData.Item item = data.getItemAt(idx);
                            Uri uri = item.getUri();

                            // make it permanent, for when app is rebooted
                            try
                            {
                                // A photo whose grant cannot be persisted, or whose name lookup
                                // fails, is skipped silently; the remaining photos still load.
                                resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                final String displayName = getDisplayName(uri);
                                map.map.put(displayName, uri.toString());
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }
                    // Single photo selected
                    else if(intent.getData() != null)
                    {
                        Uri uri = intent.getData();

                        try
                        {
                            // The single-photo case follows the same rule: a failure skips the
                            // photo and leaves the map empty.
                            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            final String displayName = getDisplayName(uri);
                            map.map.put(displayName, uri.toString());
                        }
                        catch(Exception e)
                        {
                        }
                    }

                    // Photos are merged into the current project's existing photo map, and new
                    // names replace old entries. The merged map is then saved as
                    // "<treeName>.photos", and the chart's photo cache is cleared.
                    if(map.map.size() > 0)
                    {
                        final ActionTarget target = (ActionTarget) host;
                        // merge into the current project's photos
                        if(((PedigreeFragment) target.model).getProject().photoMap != null)
                        {
                            ((PedigreeFragment) target.model).getProject().photoMap.map.putAll(map.map);
                        }
                        else
                        {
                            ((PedigreeFragment) target.model).getProject().photoMap = map;
                        }
                        final ProjectListView projectList = target.projectList;
                        final Project project = ((PedigreeFragment) target.model).getProject();
                        final PhotoMap photoMap = ((PedigreeFragment) target.model).getProject().photoMap;
                        // This assumes target.projectList is a ProjectListPresenter, because its
                        // storage and activity fields are used for the save.
                        final ProjectListPresenter presenter = (ProjectListPresenter) projectList;
                        // The save runs asynchronously under the tree name plus ".photos", so
                        // "tree.ged" gives "tree.ged.photos". removeProject deletes that same file
                        // name.
                        presenter.storage.storeObjectsToFileAsync(presenter.activity, photoMap,
                                project.treeName + ".photos", false, false);
                        // The chart's cached person photo is cleared once the save has been
                        // started, without waiting for it to finish.
                        ChartFragment.clearPersonPhoto(target.activity);
                    }
                }
            }
            else
            {
                Log.e("FileHelperImpl", "GENERIC_GEDCOM_PICKER_REQUEST not allowed on Android version " + Build.VERSION.SDK_INT);
            }

        }
        else if (requestCode == 96 && resultCode == Activity.RESULT_OK)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // The tree URI from the system picker is converted to the URI of its root document
                // before use.
                final Uri directoryUri = intent.getData();

                final TreeDocumentFile from = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? new TreeDocumentFile(null, activity, DocumentsContract.buildDocumentUriUsingTree(directoryUri,
                                DocumentsContract.getTreeDocumentId(directoryUri)))
                        : null;

                // Only read access is persisted for the chosen directory.
                activity.getContentResolver().takePersistableUriPermission(directoryUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                String photoUrl = from.mUri.toString() + "%2F";
                ((ActionTarget)host).setPhotoUri(photoUrl);
            }
            else
            {
                Log.e("FileHelperImpl", "PHOTO_DIRECTORY_PICKER_REQUEST not allowed on Android version " + Build.VERSION.SDK_INT);
            }

        }
        // Return from the DirectoryChooser
        else if (requestCode == 95 && resultCode == 1)
        {
            String selectedDir = intent.getStringExtra("selected_dir");

            // create Uri
            String photoUrl = Uri.fromFile(new File(selectedDir)).toString() + "%2F";
            ((ActionTarget)host).setPhotoUri(photoUrl);
        }
    }

    /**
     * Receives the outcome of a request made by checkStoragePermission. On a grant it reruns the
     * action tied to the code; on a denial it shows the missing-read-access toast. Codes outside
     * the six listed are ignored.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 98 ||
            requestCode == 97 ||
            requestCode == 41 ||
            requestCode == 96 ||
            requestCode == 43 ||
            requestCode == 94)
        {
            // Only the first result is read, because each request made here asks for a single
            // permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                switch (requestCode)
                {
                case 98:
                    openDropboxChooser();
                    break;
                case 97:
                    openFilePicker();
                    break;
                case 41:
                    openDocumentPicker();
                    break;
                case 96:
                    openDirectoryPicker();
                    break;
                // Code 43 has no launcher method of its own. The multi-image photo picker is built
                // inline here.
                case 43:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        // Checked again even though the grant has just arrived. After a grant this
                        // returns true and the picker opens.
                        if(checkStoragePermission(43))
                        {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            // Allowing several picks makes the results arrive as ClipData.
                            // handleActivityResult reads that ClipData before falling back to
                            // getData.
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 43);
                        }
                    }
                    else
                    {
                        Log.e("FileHelperImpl", "GENERIC_GEDCOM_PICKER_REQUEST not allowed on Android version " + Build.VERSION.SDK_INT);
                    }
                    break;
                case 94:
                    ChartFragment.saveChartAsImage(((ActionTarget)host).activity);
                    break;
                }
            }
            else
            {
                ((ActionTarget)host).view.showToast(context.getString(R.string.lst_missing_read_access), 0);
            }
        }
    }

    /**
     * Check write storage permission, requesting it if not granted
     */
    public final boolean checkStoragePermission(int requestCode)
    {
        // check permissions where needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Only API 23 and later checks at run time. Below that the method always returns true.
            storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            final int permission = ContextCompat.checkSelfPermission(activity, storagePermission);

            // not granted?
            if (permission != PackageManager.PERMISSION_GRANTED)
            {
                // Request permissions
                ActivityCompat.requestPermissions(activity,
                        new String[]{storagePermission},
                        requestCode);
                // False means the action is deferred: a request is now pending, and
                // handlePermissionResult reruns the action under the same code.
                return false;
            }
        }

        return true;
    }

    /**
     * Saves the chart as an image. On API 21 and later it checks write permission first and defers
     * to code 94 if a request is needed.
     */
    public void requestFileAccess()
    {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(checkStoragePermission(94))
            {
                ChartFragment.saveChartAsImage(((ActionTarget)host).activity);
            }
        }
        else // not necessary
        {
            ChartFragment.saveChartAsImage(((ActionTarget)host).activity);
        }
    }

    /**
     * Declares no members. A host passed to FileHelperImpl is used as an ActionTarget through
     * casts.
     */
    public interface ProjectListHost
    {

    }

}
