/*
 * Handles Google sign-in for Drive and owns the Drive clients that this package's file tasks use.
 * Sign-in starts silently from the constructor or from signOut, or through an activity started
 * with request code 44 whose result returns through onActivityResult; either way the outcome goes
 * to a listener object. initClients builds the clients from an account and starts the folder
 * query, and the static load methods chain further Drive tasks onto listener classes. Public
 * fields carry shared state: resourceClient and folderId serve reads and writes, while signedIn,
 * refreshing and pendingCallback link ensureAuthorized, onSignedIn, updateExpiry and signOut.
 */
package app.gdrive;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.ImplementationSwitchMap;
import com.google.android.gms.auth.api.signin.internal.SignInHelper;
import com.google.android.gms.auth.api.signin.internal.SignOutCall;
import com.google.android.gms.auth.api.signin.internal.SilentSignInCall;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;
import com.google.android.gms.common.api.internal.StatusPendingResult;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.MatchAllFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.internal.drive.DriveClientImpl;
import com.google.android.gms.internal.drive.DriveResourceClientImpl;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;
import com.google.android.gms.tasks.WhenAllCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.main.core.AppSettings;
import app.billing.ActionTarget;
import app.project.picker.ProjectListPresenter;
import app.pedigree.merge.PedigreeFragment;
import no.landalix.rootsmap.R;

/**
 * Gdrive connector for sign in/out and loading of Project files.
 */
public class GdriveSync implements ProjectRepository {
    /**
     * Custom property that marks this app's files; CreateFileTask and UpdateFileTask set it to v1,
     * and deleteExtraFiles filters on that value.
     */
    public static final CustomPropertyKey kinsmapKey = new CustomPropertyKey("KINSMAP", 1);

    public final Activity activity;
    public Host host;
    /**
     * Folder in which CreateFileTask creates new files; it must be set before a save reaches the
     * creation path.
     */
    public DriveId folderId;
    public GoogleSignInClient signInClient;
    /**
     * Callback waiting for a sign-in started by ensureAuthorized; onSignedIn calls it with true
     * and clears it, and signOut drops it.
     */
    public Callback pendingCallback;
    /**
     * Filled by initClients from the account's server auth code.
     */
    public String userId;
    public String email;
    public DriveClient driveClient;
    /**
     * Null until initClients runs; the file and folder calls made here and in the task classes go
     * through it.
     */
    public DriveResourceClient resourceClient;
    /**
     * Set by onSignedIn and cleared by signOut; getEmail and signOut branch on it.
     */
    public boolean signedIn;
    /**
     * True when initClients sees a first or changed account id; while it holds, ensureAuthorized
     * answers true at once, until updateExpiry clears it.
     */
    public boolean refreshing;

    /**
     * Marker type; the code here casts it to ActionTarget to reach the model, the view and the
     * project list.
     */
    public interface Host {

    }
    public interface Callback {
        void onResult(boolean success);
    }

    public GdriveSync(Host host, Activity activity) {
        this.activity = activity;
        this.host = host;

        // signedIn is still false at this point, so only the stored use_gedstore preference
        // decides whether a silent sign-in starts.
        if (!signedIn && AppSettings.preferences.getBoolean("use_gedstore", false)) {
            trySilentSignIn();
        }
    }

    public static Host getHost(GdriveSync sync) {
        return sync.host;
    }

    public static void startSignIn(GdriveSync sync) {
        sync.launchSignInIntent();
    }

    public static Activity getActivity(GdriveSync sync) {
        return sync.activity;
    }

    public static DriveId setFolderId(GdriveSync sync, DriveId folderId) {
        sync.folderId = folderId;
        return folderId;
    }

    public static Callback setPendingCallback(GdriveSync sync, Callback callback) {
        sync.pendingCallback = callback;
        return callback;
    }

    public void ensureAuthorized(Callback callback) {
        // While refreshing, the callback gets true with no time check and no sign-in.
        if (refreshing) {
            callback.onResult(true);
            return;
        }
        // lastUpdate is read as milliseconds and countdown is the seconds left until it; for
        // example, lastUpdate 600000 ms ahead gives 600, and because 600 > 300 the callback gets
        // false with no sign-in.
        long expiry = ((PedigreeFragment) ((ActionTarget) host).model).lastUpdate;
        long countdown = (expiry - System.currentTimeMillis()) / 1000L;
        if (countdown > 300L) {
            callback.onResult(false);
        } else {
            // With 300 seconds or less left, or with the time already past (a negative countdown),
            // the callback is stored and waits for the sign-in result; onSignedIn is what calls
            // it.
            pendingCallback = callback;
            launchSignInIntent();
        }
    }

    public final void launchSignInIntent() {
        // Creates signInClient on first use; later calls reuse it.
        buildSignInClient();

        GoogleSignInClient client = signInClient;
        Context context = client.applicationContext;
        Intent intent;
        // Pick the sign-in intent matching the available sign-in implementation
        switch (ImplementationSwitchMap.CASES[client.getImplementation() - 1]) {
            // Case 1 keeps the sign-in intent but sets the APPAUTH_SIGN_IN action, case 2 uses the
            // plain intent, and any other value gets the NO_IMPL action.
            case 1:
                {
                    GoogleSignInOptions options = client.options;
                    SignInHelper.LOGGER.d("getFallbackSignInIntent()");
                    intent = SignInHelper.getSignInIntent(context, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                }
            case 2:
                intent = SignInHelper.getSignInIntent(context, client.options);
                break;
            default:
                {
                    GoogleSignInOptions options = client.options;
                    SignInHelper.LOGGER.d("getNoImplementationSignInIntent()");
                    intent = SignInHelper.getSignInIntent(context, options);
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    break;
                }
        }
        // Request code 44 is the one onActivityResult accepts; the result comes back through the
        // activity.
        activity.startActivityForResult(intent, 44);
    }

    public final void trySilentSignIn() {
        buildSignInClient();

        GoogleSignInClient client = signInClient;
        GoogleApiClient apiClient = client.asGoogleApiClient();
        Context context = client.applicationContext;
        GoogleSignInOptions options = client.options;
        int implementation = client.getImplementation();
        int expiredFlag = 1;
        // An implementation value of 3 sets noImplementation, which further down yields an
        // immediate result with status code 4 instead of a sign-in call.
        int noImplementation = implementation == 3 ? 1 : 0;
        SignInHelper.LOGGER.d("silentSignIn()");
        SignInHelper.LOGGER.d("getEligibleSavedSignInResult()");
        a.b.i.a.C.checkNotNull(options);
        // Reuse the saved sign-in only if it covers the requested options and has not expired
        GoogleSignInOptions savedOptions = Storage.getInstance(context).getSavedDefaultGoogleSignInOptions();
        GoogleSignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.account;
            Account requestedAccount = options.account;
            // All of these must hold: the same account (both null also counts), no server auth
            // code requested, any requested ID token also saved with the same server client ID,
            // and saved scopes that cover every requested scope.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.serverAuthCodeRequested
                    && (!options.idTokenRequested || savedOptions.idTokenRequested && options.serverClientId.equals(savedOptions.serverClientId))
                    && new HashSet<>(savedOptions.getScopes()).containsAll(new HashSet<>(options.getScopes()))) {
                GoogleSignInAccount account = Storage.getInstance(context).getSavedDefaultGoogleSignInAccount();
                // The saved account is valid only while more than 300 seconds remain: with
                // expirationTimeSecs 10000, a current time of 9699 s passes but 9700 s does not.
                if (account != null
                        && (((Clock) GoogleSignInAccount.CLOCK).currentTimeMillis() / 1000L < account.expirationTimeSecs - 300L ? 0 : expiredFlag) == 0) {
                    savedResult = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        PendingResult pendingResult;
        // There are three outcomes: the saved account, an immediate status 4 failure when
        // noImplementation is set, or an enqueued SilentSignInCall whose result arrives later.
        if (savedResult != null) {
            SignInHelper.LOGGER.d("Eligible saved sign in result found");
            pendingResult = a.b.i.a.C.immediatePendingResult(savedResult, apiClient);
        } else if (noImplementation != 0) {
            pendingResult = a.b.i.a.C.immediatePendingResult(new GoogleSignInResult(null, new Status(4)), apiClient);
        } else {
            SignInHelper.LOGGER.d("trySilentSignIn()");
            ApiMethodImpl apiCall = apiClient.enqueue(new SilentSignInCall(apiClient, context, options));
            pendingResult = new OptionalPendingResultImpl<>(apiCall);
        }
        // Each outcome, immediate or delayed, reaches SignInResultListener on the activity as a
        // task converted to the account.
        PendingResultUtil.toTask(pendingResult, GoogleSignInClient.ACCOUNT_CONVERTER).addOnCompleteListener(activity, new SignInResultListener(this));
    }

    public final void buildSignInClient() {
        if (signInClient == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder();
            // Requests the file and app-folder Drive scopes, plus the email scope added below, an
            // ID token for the server client ID taken from resources, and no server auth code.
            builder.requestScopes(Drive.SCOPE_FILE, Drive.SCOPE_APPFOLDER);
            String serverClientId = activity.getString(R.string.server_client_id);
            builder.idTokenRequested = true;
            a.b.i.a.C.checkNotEmpty(serverClientId);
            String previousClientId = builder.serverClientId;
            a.b.i.a.C.checkArgument(previousClientId == null || previousClientId.equals(serverClientId),
                    "two different server client ids provided");
            builder.serverClientId = serverClientId;
            builder.serverAuthCodeRequested = false;
            builder.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
            GoogleSignInOptions signInOptions = builder.build();

            a.b.i.a.C.checkNotNull(signInOptions);
            signInClient = new GoogleSignInClient(activity, signInOptions);
        }
    }

    public void signOut() {
        // The preference is cleared first, so the next construction does not start a silent
        // sign-in.
        SharedPreferences.Editor prefsEditor = AppSettings.preferences.edit();
        prefsEditor.putBoolean("use_gedstore", false);
        prefsEditor.apply();

        // When the session is not marked signed in, a silent sign-in is attempted instead of a
        // sign-out.
        if (!signedIn) {
            trySilentSignIn();
        } else {
            ((ProjectListPresenter) ((ActionTarget) host).projectList).replaceExtraProjects((HashMap) null);
            ((ActionTarget) host).view.updateDriveState(false, null);
            ((ActionTarget) host).setMaxDistance(0L);
            // Dropped so that a later onSignedIn does not call a callback that was stored before
            // this sign-out.
            pendingCallback = null;
            GoogleSignInClient client = signInClient;
            // Without a built client, only the local state is reset.
            if (client != null) {
                GoogleApiClient apiClient = client.asGoogleApiClient();
                Context context = client.applicationContext;
                int noImplementation = client.getImplementation() == 3 ? 1 : 0;
                SignInHelper.LOGGER.d("Signing out");
                SignInHelper.signOut(context);
                BasePendingResult result;
                // With implementation 3 the result is a success at once instead of running
                // SignOutCall.
                if (noImplementation != 0) {
                    Status status = Status.RESULT_SUCCESS;
                    a.b.i.a.C.checkNotNull(status, "Result must not be null");
                    result = new StatusPendingResult(apiClient);
                    result.setResult((Result) status);
                } else {
                    result = apiClient.execute(new SignOutCall(apiClient));
                }
                PendingResultUtil.toVoidTask(result).addOnSuccessListener(new NoOpSuccessListener(this));
            }
            // Set immediately, without waiting for the sign-out result.
            signedIn = false;
        }
    }

    public String getEmail() {
        // Returns an empty string while signed out, even if email still holds a value from an
        // earlier sign-in.
        return signedIn ? email : "";
    }

    public void saveFile(DriveContents driveContents) {
        if (driveContents != null) {
            // Only discards the given contents without committing them; a null argument is
            // ignored.
            resourceClient.discardContents(driveContents);
        }
    }

    public void updateExpiry(Long expiresAt) {
        // A null expiry is stored as 0; refreshing is cleared either way, so the next
        // ensureAuthorized checks the time again.
        if (expiresAt != null) {
            ((ActionTarget) host).setMaxDistance(expiresAt);
        } else {
            ((ActionTarget) host).setMaxDistance(0L);
        }
        refreshing = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 44, the one launchSignInIntent uses, is handled.
        if (requestCode == 44) {
            Task task;

            GoogleSignInResult signInResult = SignInHelper.getSignInResultFromIntent(data);
            // A missing result, a success without an account and a failed status each become a
            // failed task; only a success that carries an account becomes a successful one.
            if (signInResult == null) {
                task = a.b.i.a.C.forException(a.b.i.a.C.fromStatus(Status.RESULT_INTERNAL_ERROR));
            } else if (signInResult.getStatus().isSuccess()) {
                GoogleSignInAccount signInAccount = signInResult.signInAccount;
                if (signInAccount != null) {
                    task = a.b.i.a.C.forResult(signInAccount);
                } else {
                    task = a.b.i.a.C.forException(a.b.i.a.C.fromStatus(signInResult.getStatus()));
                }
            } else {
                task = a.b.i.a.C.forException(a.b.i.a.C.fromStatus(signInResult.getStatus()));
            }
            // SignInListener receives the task on the activity in every case.
            task.addOnCompleteListener(activity, new SignInListener(this));
        }
    }

    public static void processFileList(GdriveSync sync, MetadataBuffer metadataBuffer) {
        sync.deleteExtraFiles(metadataBuffer);
    }

    public final void deleteExtraFiles(MetadataBuffer metadataBuffer) {
        List<Filter> filters = new ArrayList<>();
        List<String> orderBy = Collections.emptyList();
        Set spaces = Collections.emptySet();

        // Children must be not trashed and must carry the v1 custom property; a match-all filter
        // is left out because it adds no condition.
        Filter trashedFilter = a.b.i.a.C.eq(SearchableField.TRASHED, Boolean.valueOf(false));
        a.b.i.a.C.checkNotNull(trashedFilter, "Filter may not be null.");
        if (!(trashedFilter instanceof MatchAllFilter)) {
            filters.add(trashedFilter);
        }

        Filter kinsmapFilter = a.b.i.a.C.eq(kinsmapKey, "v1");
        a.b.i.a.C.checkNotNull(kinsmapFilter, "Filter may not be null.");
        if (!(kinsmapFilter instanceof MatchAllFilter)) {
            filters.add(kinsmapFilter);
        }

        // Create query object with the filters
        Query query = new Query(
                new LogicalFilter(Operator.AND, (Iterable) filters),
                null,
                null,
                orderBy,
                false,
                new ArrayList<>(spaces),
                false);
        // The first entry is kept; every further one is checked
        for (int i = 1; i < metadataBuffer.getCount(); ++i) {
            // Each entry is taken as a folder, and its matching children are passed together with
            // that folder to FolderCheckTask; with three entries, entries 1 and 2 are queried.
            DriveFolder folder = metadataBuffer.get(i).getDriveId().asDriveFolder();
            resourceClient.queryChildren(folder, query).continueWithTask(new FolderCheckTask(this, folder));
        }
    }

    public static void onSignedIn(GdriveSync sync) {
        // Marks the session signed in and stores the preference, so later constructions try a
        // silent sign-in.
        sync.signedIn = true;
        SharedPreferences.Editor prefsEditor = AppSettings.preferences.edit();
        prefsEditor.putBoolean("use_gedstore", true);
        prefsEditor.apply();

        ActionTarget target = (ActionTarget) sync.host;
        ActionTarget.ProjectView projectView = target.view;
        // The view is updated from the host's driveSession, not from sync itself.
        GdriveSync repository = (GdriveSync) target.driveSession;
        projectView.updateDriveState(repository.signedIn, repository.getEmail());
        target.refreshDriveList();

        // The pending callback from ensureAuthorized, if there is one, gets true once and is then
        // cleared.
        Callback callback = sync.pendingCallback;
        if (callback != null) {
            callback.onResult(true);
        }
        sync.pendingCallback = null;
    }

    public static void initClients(GdriveSync sync, GoogleSignInAccount signInAccount) {
        Activity activity = sync.activity;
        Drive.checkAccount(signInAccount);
        sync.driveClient = new DriveClientImpl(activity, new Drive.Options(signInAccount));
        sync.driveClient.requestSync();
        Drive.checkAccount(signInAccount);
        sync.resourceClient = new DriveResourceClientImpl(sync.activity, new Drive.Options(signInAccount));
        sync.userId = signInAccount.serverAuthCode;
        sync.email = signInAccount.email;
        // lastQuery holds the account id from the previous initClients; refreshing becomes true on
        // the first sign-in or when the id has changed, and the new id is then stored.
        String previousToken = ((PedigreeFragment) ((ActionTarget) sync.host).model).lastQuery;
        sync.refreshing = previousToken == null || !previousToken.equals(signInAccount.id);
        ((PedigreeFragment) ((ActionTarget) sync.host).model).lastQuery = signInAccount.id;

        // Root folder, then QueryGedstoreFolder; the outcome reaches FolderCountSuccessListener or
        // QueryFailureListener on the activity.
        Task queryTask = sync.resourceClient.getRootFolder().continueWithTask(new QueryGedstoreFolder(sync));
        queryTask.addOnSuccessListener(sync.activity, new FolderCountSuccessListener(sync));
        queryTask.addOnFailureListener(sync.activity, new QueryFailureListener(sync));
    }

    public static void loadAppFolder(GdriveSync sync) {
        // Same pattern on the app folder, using QueryProvisioningTag.
        Task queryTask = sync.resourceClient.getAppFolder().continueWithTask(
                new QueryProvisioningTag(sync));
        queryTask.addOnSuccessListener(sync.activity, new FolderCountListener(sync));
        queryTask.addOnFailureListener(sync.activity, new LogFailureListener(sync));
    }

    public static void loadRootFolder(GdriveSync sync) {
        // Root folder, then CreateFolderTask; the results go to the work-folder listeners.
        Task createFolderTask = sync.resourceClient.getRootFolder().continueWithTask(new CreateFolderTask(sync));
        createFolderTask.addOnSuccessListener(sync.activity, new WorkFolderSuccessListener(sync));
        createFolderTask.addOnFailureListener(sync.activity, new WorkFolderFailureListener(sync));
    }

    public static void loadFolderAndFiles(GdriveSync sync) {
        // Both tasks start at once, because the provisioning step needs the app folder and fresh
        // contents together.
        Task<DriveFolder> folderTask = sync.resourceClient.getAppFolder();
        Task<DriveContents> contentsTask = sync.resourceClient.createContents();
        Task[] tasks = {folderTask, contentsTask};
        // Completes once both tasks have finished
        Task loadAllTask;
        if (tasks.length == 0) {
            loadAllTask = a.b.i.a.C.forResult((Object) null);
        } else {
            Collection collection = Arrays.asList(tasks);
            if (collection.isEmpty()) {
                loadAllTask = a.b.i.a.C.forResult((Object) null);
            } else {
                // A null task throws before any listener is attached.
                for (Task task : (Collection<Task>) collection) {
                    if (task == null) {
                        throw new NullPointerException("null tasks are not accepted");
                    }
                }
                TaskImpl<Void> allDone = new TaskImpl<>();
                // The counter is sized to the number of tasks, 2 here, and receives success,
                // failure and cancellation from each task on the thread that completes it.
                WhenAllCounter counter = new WhenAllCounter(collection.size(), allDone);
                for (Task task : (Collection<Task>) collection) {
                    task.addOnSuccessListener(TaskExecutors.IMMEDIATE, (OnSuccessListener) counter);
                    task.addOnFailureListener(TaskExecutors.IMMEDIATE, (OnFailureListener) counter);
                    task.addOnCanceledListener(TaskExecutors.IMMEDIATE, (OnCanceledListener) counter);
                }
                loadAllTask = allDone;
            }
        }
        // UploadProvisioningTag gets the two original tasks, so it can read their results directly
        // rather than through loadAllTask.
        Task provisionTask = loadAllTask.continueWithTask(
                new UploadProvisioningTag(sync, folderTask, contentsTask));

        provisionTask.addOnSuccessListener(sync.activity, new ProvisionSuccessListener(sync));
        provisionTask.addOnFailureListener(sync.activity, new ProvisionFailureListener(sync));
    }
}
