/*
 * Acts as the activity's controller. It receives callbacks from loaders, Drive sync, billing,
 * geocoding and the project list, and routes them to the pedigree fragment and the ProjectView
 * activity. The constructor wires each helper with this object as its host, so results come back
 * here through the implemented callback interfaces. Project loads go through the single loader
 * field: a new load first cancels and unloads the current one, then starts a GedcomLoadController
 * or GedstoreUploadLoader. onProjectLoaded then puts the people into the fragment, applies stored
 * place fixes and starts location lookup.
 */
package app.billing;

import a.b.i.a.C;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.maps.model.LatLng;

import app.main.core.AppSettings;
import app.gdrive.DriveDeleteTask;
import app.gdrive.DriveFileLoader;
import app.gdrive.GdriveFileOpener;
import app.gdrive.GdriveSync;
import app.gdrive.ProjectRepository;
import app.gedcom.loader.GedcomLoadController;
import app.gedcom.loader.GedstoreUploadLoader;
import app.gedcom.loader.LoadController;
import app.gedcom.loader.LoadOwner;
import app.pedigree.merge.LocationResolver;
import app.pedigree.merge.MergeHost;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.Resolver;
import app.pedigree.merge.TreeMerger;
import app.pedigree.merge.TreeState;
import app.pedigree.merge.TreeView;
import app.project.picker.FileHelperImpl;
import app.project.picker.PickerHost;
import app.project.picker.FileStorage;
import app.project.picker.ProjectListPresenter;
import app.project.picker.ProjectListView;
import app.chart.panel.ChartFragment;
import app.ui.InfoFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.FixedName;
import no.landalix.rootsmap.model.FixedNameV2;
import no.landalix.rootsmap.model.Person;
import no.landalix.rootsmap.model.loading.LoadingResult;
import no.landalix.rootsmap.model.running.GeoCoderImpl;
import no.landalix.rootsmap.theFragment.PhotoView;

public class ActionTarget implements ChartData, PurchaseEvents, LoadOwner, FileHelperImpl.ProjectListHost, LocationResolver.LookupHost, SessionState.BillingOwner, ProjectListPresenter.PresenterHost, GeoCoderImpl.LookupListener, GdriveSync.Host,
    GdriveFileOpener.OpenerHost, DriveDeleteTask.DeleteCallback {

  public final Activity activity;
  public final TreeView model;
  public final StartupHelper connectivity;
  /**
   * Helpers are held by their interface types and cast back to the concrete classes built in the
   * constructor wherever their own members are needed.
   */
  public final Resolver locationResolver;
  public final GdriveFileOpener gedcomOpener;
  public final ProjectListView projectList;
  public final PickerHost fileHelper;
  public final ProjectRepository driveSession;
  public final BillingListener purchases;
  public final MergeHost geoCoder;
  public final ProjectView view;

  /**
   * At most one loader is held at a time; cancelLoading cancels it and sets it to null, and each
   * new load replaces it after cancelPendingLoad.
   */
  public LoadController loader;
  /**
   * While true, cancelPendingLoad leaves the current project and loader as they are.
   */
  public boolean busy;

  public ActionTarget(Activity activity, TreeView model, StartupHelper connectivity) {
    this.activity = activity;
    this.model = model;
    this.connectivity = connectivity;
    // The activity must implement ProjectView, and the model must be a PedigreeFragment; the casts here
    // and below throw ClassCastException otherwise.
    this.view = (ProjectView) this.activity;

    // GdriveSync is built first because the file opener takes it as an argument; both use this
    // object as their host.
    driveSession = new GdriveSync(this, this.activity);
    gedcomOpener = new GdriveFileOpener(this, this.activity, driveSession);
    FileStorage.getInstance();
    // The presenter is given the fragment's projects and recentProjects fields, and SessionState
    // gets its dirty field.
    this.projectList = new ProjectListPresenter(this, this.activity, ((PedigreeFragment) model).projects, ((PedigreeFragment) model).recentProjects);
    fileHelper = new FileHelperImpl(this, this.activity);
    locationResolver = new LocationResolver(this, this.activity);
    purchases = new SessionState(this, ((PedigreeFragment) model).dirty, this.activity);
    geoCoder = new GeoCoderImpl(this, this.activity);
  }
  /**
   * The welcome page depends on billing: the negated result of isBillingAvailable is passed to
   * getWelcomeUrl.
   */
  public void updateNetworkState() {
    view.showWebPage(connectivity.getWelcomeUrl(!((SessionState) purchases).isBillingAvailable()));
  }

  // Checks connectivity and the billing client, then launches the in-app purchase flow
  public void buyItem() {
    // The checks run in order and each failure ends the call. No network gives a toast. A null or
    // not-ready client gives a toast and a new connection attempt. An already purchased state does
    // nothing.
    SessionState session = (SessionState) purchases;
    if (!C.isNetworkAvailable((Context) session.activity)) {
      Toast.makeText(session.activity, "Missing network connection", 1).show();
    } else {
      d.a.a.a.c_2 client = session.billingClient;
      if (client == null) {
        Toast.makeText(session.activity, "In-app purchase not available/client null", 1).show();
        session.startConnection();
      } else if (!client.b()) {
        Toast.makeText(session.activity, "In-app purchase not available/not ready", 1).show();
        session.startConnection();
      } else if (!session.purchased) {
        // The request names the session's SKU with type inapp; each failed check below only logs
        // under the BillingClient tag and returns without launching anything.
        d.a.a.a.g_2 params = new d.a.a.a.g_2();
        params.a = session.sku;
        params.b = "inapp";
        Activity purchaseActivity = session.activity;
        d.a.a.a.e_2 impl = (d.a.a.a.e_2) session.billingClient;
        if (impl.b()) {
          String skuType = params.b;
          String sku = params.a;
          ArrayList<String> oldSkus = params.c;
          if (sku == null) {
            d.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
          } else if (skuType == null) {
            d.a.a.b.a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
          } else if (oldSkus != null && oldSkus.size() < 1) {
            d.a.a.b.a_2.c("BillingClient", "Please fix the input params. OldSkus size can't be 0.");
          } else if (skuType.equals("subs") && !impl.f) {
            d.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions.");
          } else {
            boolean hasOldSkus = params.c != null;
            if (hasOldSkus && !impl.g) {
              d.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
            } else if ((params.d || params.e != null || params.f) && !impl.h_3) {
              d.a.a.b.a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
            } else {
              try {
                d.a.a.b.a_2.b("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
                // The three service calls differ in their arguments: one passes an extra-params
                // bundle tagged with libraryVersion, one passes the old SKU list with type subs,
                // and one is a plain request.
                Bundle buyIntentBundle;
                if (impl.h_3) {
                  Bundle extraParams = impl.a(params);
                  extraParams.putString("libraryVersion", "1.0");
                  int apiVersion = params.a() ? 7 : 6;
                  d.a.c.a.a_2 service = impl.d_4;
                  String packageName = impl.c.getPackageName();
                  buyIntentBundle = ((d.a.c.a.a_2.a_3.a_4) service).a(apiVersion, packageName, sku, skuType, null, extraParams);
                } else if (hasOldSkus) {
                  d.a.c.a.a_2 service = impl.d_4;
                  String packageName = impl.c.getPackageName();
                  ArrayList<String> skusToReplace = params.c;
                  buyIntentBundle = ((d.a.c.a.a_2.a_3.a_4) service).a(5, packageName, skusToReplace, sku, "subs", null);
                } else {
                  d.a.c.a.a_2 service = impl.d_4;
                  String packageName = impl.c.getPackageName();
                  buyIntentBundle = ((d.a.c.a.a_2.a_3.a_4) service).a(3, packageName, sku, skuType, null);
                }
                // Only response code 0 continues; the BUY_INTENT parcelable from the bundle is
                // then put into an intent for ProxyBillingActivity, which the purchase activity
                // starts.
                int responseCode = d.a.a.b.a_2.a(buyIntentBundle, "BillingClient");
                if (responseCode != 0) {
                  d.a.a.b.a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                  return;
                }
                Intent intent = new Intent(purchaseActivity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (Parcelable) buyIntentBundle.getParcelable("BUY_INTENT"));
                purchaseActivity.startActivity(intent);
              } catch (RemoteException e) {
                d.a.a.b.a_2.c("BillingClient",
                    "RemoteException while launching launching replace subscriptions flow: ; for sku: "
                    + sku + "; try to reconnect");
              }
            }
          }
        }
      }
    }
  }

  /**
   * With a project open, the loader is cancelled, the merger is reset, and the tree state's people
   * and extras are dropped before the fragment's state is cleared; with none, only the loader is
   * cancelled.
   */
  public void unloadProject() {
    if (((PedigreeFragment) model).getProject() != null) {
      cancelLoading();
      PedigreeFragment fragment = (PedigreeFragment) model;
      ((TreeMerger) fragment.merger).reset();
      TreeState pedigree = fragment.state;
      if (pedigree != null) {
        pedigree.people = null;
        pedigree.extras = null;
        fragment.state = null;
      }
    }
    else {
      cancelLoading();
    }
  }
  public final void cancelLoading() {
    if (loader != null) {
      loader.cancelLoad();
      loader = null;
    }
  }
  /**
   * Unloads only when busy is false; while busy, the current project and loader stay in place.
   */
  public final void cancelPendingLoad() {
    if (!busy) {
      unloadProject();
      busy = false;
    }
  }
  public int getLocationStatus() {
    return ((GeoCoderImpl) geoCoder).checkAvailability();
  }
  public void choosePhotoDirectory() {
    ((FileHelperImpl) fileHelper).openDirectoryPicker();
  }

  public void refreshDriveList() {
    // When signed in, the list is fetched from Drive through DriveFileLoader. Otherwise the
    // view redraws from local data.
    if (((GdriveSync) driveSession).signedIn) {
      ((GdriveSync) driveSession).driveClient.requestSync().continueWithTask(new ReadyCallback(this));
    } else {
      view.refreshProjectList();
    }
  }

  /**
   * Builds a ProjectMapLoader tagged projectList for the Drive session and presenter; the instance
   * is not kept here.
   */
  public final void showProjectList() {
    new DriveFileLoader.ProjectMapLoader(activity, driveSession, projectList, "projectList");
  }

  public void reloadProject(Project project, boolean isChanged) {
    // An unchanged project is shown as is, marked allariaMissing, and the list is saved to Drive or
    // locally according to project.gdrive.
    if (isChanged) {
      // A Drive-backed project (driveId set) is not reloaded while signed out; a toast is shown
      // and nothing is loaded.
      if (project.driveId != null && !((GdriveSync) driveSession).signedIn) {
        view.showToast(activity.getString(R.string.lst_gedstore_not_connected), -1);
      } else {
        // cancelPendingLoad runs before loader is replaced, so the old controller is cancelled
        // unless busy is set.
        cancelPendingLoad();
        loader = new GedcomLoadController(activity, project, this, driveSession);
        loader.startLoad(project);
      }
    }
    else {
      // For an unchanged project, the file-not-found dialog is shown and allariaMissing is set.
      // The list is then saved with the project's gdrive flag before the view redraws.
      view.showFileNotFoundDialog(project);
      project.allariaMissing = true;
      ((ProjectListPresenter) projectList).saveProjects(project.gdrive);
      view.refreshProjectList();
    }
  }
  /**
   * Runs when a remote load finishes: the tree name fills the completion toast, then the project
   * joins the list and the list redraws.
   */
  public void onProjectLoadedRemote(Project project) {
    view.showToast(activity.getString(R.string.lst_gedstore_load_completed, project.treeName), -1);
    ((ProjectListPresenter) projectList).addProject(project);
    view.refreshProjectList();
  }

  /**
   * Same setup as a reload, but openProject is called instead of startLoad.
   */
  public void loadCache(Project project) {
    cancelPendingLoad();
    loader = new GedcomLoadController(activity, project, this, driveSession);
    loader.openProject(project);
  }
  public void loadGedcom(Project project) {
    view.showStartScreen();
    cancelPendingLoad();
    // All three conditions must hold for a Drive import. For example, with the preference on and
    // signed in but the C check false, the load is a local GedcomLoadController load. The result
    // is stored on the project.
    project.gdrive = AppSettings.preferences.getBoolean("pref_import_to_gdrive", false)
        && ((GdriveSync) driveSession).signedIn
        && C.isNetworkAvailable((Context) activity);
    if (project.gdrive) {
      loader = new GedstoreUploadLoader(activity, this, driveSession);
      loader.startLoad(project);
    }
    else {
      loader = new GedcomLoadController(activity, project, this, driveSession);
      loader.startLoad(project);
    }
  }
  public void removeProject(Project project) {
    Project current = ((PedigreeFragment) model).getProject();
    // Only the same Project instance as the current one (compared with ==) is unloaded; the list
    // removal happens in every case.
    if (current != null && (current == project)) unloadProject();
    ((ProjectListPresenter) projectList).removeProject(project, driveSession);
  }

  /**
   * Takes one of two paths. With a map, each fix is written into its person. With null, fixes
   * stored for the tree are read back and added to the fragment.
   */
  public void applyFixes(Project project, HashMap<String, FixedNameV2> fixedNames) {
    if (fixedNames != null) {
      for (FixedNameV2 fixedName : fixedNames.values()) {
        // Fixes whose xref finds no person are skipped. For a match, a non-null place replaces
        // birthPlace and a non-null latLng sets lat and lng, so a fix with only a place leaves the
        // coordinates unchanged.
        Person person = findPerson(fixedName.xref);
        if (person != null) {
          String place = fixedName.place;
          if (place != null) person.birthPlace = place;
          LatLng position = fixedName.latLng;
          if (position != null) {
            person.lat = position.latitude;
            person.lng = fixedName.latLng.longitude;
          }
        }
      }
      ((PedigreeFragment) model).state.fixedNames = fixedNames;
      ChartFragment.refreshProbandFromActivity(activity);
    }
    else {
      ((LocationResolver) locationResolver).applyFixedNames(project.treeName);
      Collection<FixedName> values = ((LocationResolver) locationResolver).getFixedNames(project.treeName);
      // A null or empty stored collection adds nothing, saves nothing and skips the refresh.
      if (values != null && values.size() > 0) {
        for (FixedName stored : values) {
          // Stored fixes carry no coordinates, so each one becomes a FixedNameV2 with a null
          // latLng.
          FixedNameV2 fixedName = new FixedNameV2(stored.xref, stored.place, null);
          ((PedigreeFragment) model).putFixedName(fixedName);
        }
        // After all fixes are added, the fragment's full fixedNames map is written under the
        // tree's fixes file name.
        C.saveJsonToDrive(((PedigreeFragment) model).state.fixedNames, FileStorage.fixesFileName(project.treeName), driveSession, activity);
        ChartFragment.refreshProbandFromActivity(activity);
      }
    }
  }
  public Person findPerson(String xref) {
    return ((PedigreeFragment) model).findPerson(xref);
  }

  /** Redraws the chart and its details after the loaded tree's extras were replaced. */
  public void refreshPedigree() {
    ChartFragment.refreshProbandFromActivity(activity);
  }

  public void setMaxDistance(long maxDistance) {
    ((PedigreeFragment) model).lastUpdate = maxDistance;
  }
  /**
   * Only the LOCATION_IMPL client sets the caption. With 3 pending locations it is dia_locating
   * formatted with 3; with none it is null.
   */
  public void onLookupStarted(GeoCoderImpl.LOOKUP_CLIENT client) {
    if (client == GeoCoderImpl.LOOKUP_CLIENT.LOCATION_IMPL) {
      LocationResolver resolver = (LocationResolver) locationResolver;
      ChartFragment.setPhotoCaption(activity,
          resolver.pendingLocations.size() > 0 ? resolver.activity.getString(R.string.dia_locating, Integer.valueOf(resolver.pendingLocations.size())) : null);
    }
  }
  /**
   * INFO_FRAGMENT results refresh the markers; results for any other client stop the resolver with
   * the entry count.
   */
  public void onLookupResult(GeoCoderImpl.LOOKUP_CLIENT type, int entries) {
    if (type == GeoCoderImpl.LOOKUP_CLIENT.INFO_FRAGMENT) InfoFragment.updateMarkers(activity);
    else ((LocationResolver) locationResolver).stop(entries);
  }

  public void onProjectLoaded(Project project, HashMap<String, Person> people, boolean isCheck) {
    // A project over the limit shows the upgrade dialog with its people count and a limit of 250,
    // but loading continues regardless.
    if (!isProjectLoadable(project)) {
      String rejected = "projectLoadingRejected/" + people.size();
      int size = people.size();
      connectivity.getDistanceLimit();
      view.showUpgradeDialog(project, size, 250L);
    }
    ((PedigreeFragment) model).load(people, project);
    if (!project.gdrive) ((LocationResolver) locationResolver).applyFixedNames(project.treeName);
    ((LocationResolver) locationResolver).assignLocations();
    ((LocationResolver) locationResolver).startLookup();
    view.showChart();
    // A check load keeps its loader; otherwise the loader is cancelled and cleared.
    if (!isCheck) cancelLoading();
  }
  /**
   * Asset projects always pass; otherwise the individual count and purchase state decide through
   * isWithinLimit.
   */
  public boolean isProjectLoadable(Project project) {
    if (project.useAsset) return true;
    int peopleAdded = project.indCount;
    boolean purchased = ((SessionState) purchases).isPurchased();
    return connectivity.isWithinLimit(purchased, peopleAdded);
  }
  /**
   * Intermediate results are ignored.
   */
  public void onProjectLoadingResult(Project project, LoadingResult result) {}
  public void onProjectLoadingFailed(Project project, LoadingResult result) {
    StringBuilder sb = new StringBuilder();
    // Only EXCEPTION and MISSING codes show a dialog; other failures are silent. A non-null
    // message is followed by two line separators, while a null one leaves the builder empty.
    if (result.code == LoadingResult.Code.EXCEPTION || result.code == LoadingResult.Code.MISSING) {
      if (result.message != null) {
        sb.append(result.message);
        sb.append(System.getProperty("line.separator"));
        sb.append(System.getProperty("line.separator"));
      }
      view.showCannotLoadDialog(project, sb);
    }
  }
  /**
   * Requires a loaded project. The URI is stored on it, the list is saved to Drive or locally by
   * its gdrive flag, and the chart fragment's photo view, if present, has its cache cleared.
   */
  public void setPhotoUri(String uri) {
    ((PedigreeFragment) model).getProject().photoUri = uri;
    ((ProjectListPresenter) projectList).saveProjects(((PedigreeFragment) model).getProject().gdrive);
    Fragment fragment = ChartFragment.findChartFragment(activity);
    if (fragment != null && fragment instanceof ChartFragment) {
      PhotoView photoView = ((ChartFragment) fragment).personImage;
      if (photoView != null) photoView.clearCache();
    }
  }

  /**
   * Implemented by the activity passed to the constructor; most view output goes through it,
   * though buyItem shows its toasts directly.
   */
  public interface ProjectView {
    void showToast(int stringId, int duration);
    void showToast(String message, int duration);
    void showFileNotFoundDialog(Project project);
    void showUpgradeDialog(Project project, int count, long limit);
    void showCannotLoadDialog(Project project, StringBuilder msg);
    void updateDriveState(boolean isSignedIn, String userName);
    void showWebPage(String url);
    void showChart();
    void refreshProjectList();
    void showStartScreen();
  }
}
