/*
 * Hosts every screen of the app in one full-screen container and acts as go-between for its
 * fragments, dialogs and a presenter object. onCreate first fills the static AppSettings from
 * preferences, resources and the chosen theme, and only then calls super.onCreate and inflates the
 * layout. The tree data lives in a headless fragment that is wrapped in an ActionTarget presenter.
 * Most lifecycle and UI methods cast the presenter back to ActionTarget to reach its location
 * resolver, file helper, Drive session or purchase state. Screens are swapped through
 * activateFragment, which loads a fragment class by its tag, and Back goes to the fragment on top
 * before the back stack is popped.
 */
package no.landalix.rootsmap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import a.b.i.a.C;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.main.core.AppSettings;
import app.main.core.CannotLoadHelpListener;
import app.main.core.GedcomMenuHelpListener;
import app.main.core.GedcomOkListener;
import app.main.core.GedcomSourceListener;
import app.main.core.LegacyHelpListener;
import app.main.core.LegacyOkListener;
import app.main.core.LegacySourceListener;
import app.main.core.NavigationListener;
import app.main.core.SystemUiListener;
import app.main.core.UiCallbacks;
import app.main.core.UpgradeHelpListener;
import app.main.core.UpgradeListener;
import app.chart.panel.ChartFragment;
import app.ui.AboutFragment;
import app.ui.InfoFragment;
import app.ui.PersonInfoListFragment;
import app.ui.PersonListFragment;
import app.ui.PlaceEditFragment;
import app.ui.ProjectListFragment;
import app.ui.SettingsFragment;
import app.billing.ChartData;
import app.billing.ActionTarget;
import app.billing.PurchaseEvents;
import app.billing.StartupHelper;
import app.billing.SessionState;
import app.project.picker.FileHelperImpl;
import app.gdrive.GdriveSync;
import app.pedigree.merge.LocationResolver;
import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;

import java.io.PrintWriter;
import java.util.Locale;

import no.landalix.rootsmap.fragments.WebFragment;
import no.landalix.rootsmap.model.Person;

/**
 * Implements UiCallbacks so that fragments and the presenter can drive navigation, dialogs and
 * toasts through this activity; a Google API connection failure is only logged.
 */
@TargetApi(19)
@SuppressWarnings("unused")
public class MainActivity extends AppCompatActivity implements
		GoogleApiClient.OnConnectionFailedListener,
		UiCallbacks {

	// Tags of the fragment types for which only one instance exists
	public static final String chartFragmentTag = ChartFragment.class.getCanonicalName();
	/**
	 * Each tag is also the class name that activateFragment instantiates by reflection, so moving
	 * or renaming one of these classes changes its tag as well.
	 */
	public static final String startFragmentTag = ProjectListFragment.class.getCanonicalName();
	public static final String personListFragmentTag = PersonListFragment.class.getCanonicalName();
	public static final String settingsFragmentTag = SettingsFragment.class.getCanonicalName();
	public static final String infoFragmentTag = InfoFragment.class.getCanonicalName();
	public static final String placeEditFragmentTag = PlaceEditFragment.class.getCanonicalName();
	public static final String aboutFragmentTag = AboutFragment.class.getCanonicalName();
	public static final String helpFragmentTag = WebFragment.class.getCanonicalName();
	// Headless fragment holding the tree data across configuration changes
	public static final String treeFragmentTag = PedigreeFragment.class.getCanonicalName();
	public static final String personMatchFragmentTag = PersonInfoListFragment.class.getCanonicalName();

	public NavigationView navigationView;
	public DrawerLayout drawerLayout;
	/**
	 * Declared as PurchaseEvents, but onCreate only ever assigns an ActionTarget, and most methods
	 * cast it back; any other implementation would make those casts throw ClassCastException.
	 */
	public PurchaseEvents presenter;
	/**
	 * Created in onCreate before the presenter, which receives it; it is reset before a
	 * fresh-start message check and whenever privacy consent is granted or revoked.
	 */
	public StartupHelper privacyManager;
	public View decorView;

	//region onCreate and lifecycle methods

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreate (Bundle savedInstanceState) {
		Thread.currentThread().setName("KinsMap-UI");

		// With readAgain false, the defaults from the preferences XML are written only if they
		// were never applied, so stored user choices are not overwritten.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		// Must be assigned before initialize and before every preference read further down in this
		// method.
		AppSettings.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		AppSettings.initialize();

		// Set locale based on user choice. If the preference is 'default' the device locale is used,
		// otherwise the locale specified by the preference. The old value 'no' is migrated to 'nb'.

		Locale defaultLocale = getResources().getConfiguration().locale;
		Locale deviceLocale = Locale.getDefault();
		String pref = AppSettings.preferences.getString("pref_language", "default");
		if (pref.equals("no")) {
			SharedPreferences.Editor editor = AppSettings.preferences.edit();
			editor.putString("pref_language", "nb");
			editor.apply();
			pref = "nb";
		}
		if (pref.equals("default")) {
			AppSettings.locale = deviceLocale;
		} else {
			// The stored string is taken as a bare language code, so for example "nb" gives a
			// locale with language nb and no country.
			AppSettings.locale = new Locale(pref);
		}

		// Status text for debugging
		String txtInfo = "/device default/" + deviceLocale +
				"/current/" + defaultLocale +
				"/new/" + AppSettings.locale;
		if (!(AppSettings.locale.getLanguage().equals(defaultLocale.getLanguage()))) {
			// Only update the configuration locale when the language has changed
			Configuration config = new Configuration();
			config.locale = AppSettings.locale;
			Resources res = getResources();
			// After this update, getString on this activity's resources returns text in the chosen
			// language, which includes the language segment of the page URLs built below.
			res.updateConfiguration(config, res.getDisplayMetrics());
		}

		// The user guide and premium URLs are built from this base plus the localized
		// abt_web_language string, so they follow the locale chosen above.
		AppSettings.serverUrl = "https://treeapp.example/";

		AppSettings.userGuideUrl = AppSettings.serverUrl +
				getString(R.string.abt_web_language) + "/userguide.html";
		AppSettings.premiumUrl = AppSettings.serverUrl +
				getString(R.string.abt_web_language) + "/premium.html";
		String gedstoreUrl = AppSettings.serverUrl +
				getString(R.string.abt_web_language) + "/gedstore.html";

		// A stored pref_api_url overrides the REST endpoint; the literal default applies only when
		// the preference is absent.
		AppSettings.apiUrl = AppSettings.preferences.getString("pref_api_url", "https://rest.treeapp.example");

		AppSettings.ancIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_anc);
		AppSettings.dscIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dsc);
		txtInfo = "iconAnc height/" + AppSettings.ancIcon.getHeight();

		// Dark or light theme, each with an opaque or a transparent toolbar
		String theme = AppSettings.preferences.getString("pref_theme", "dark");
		// Any stored value other than "dark" selects one of the light themes.
		if (theme.equals("dark")) {
			if (!AppSettings.preferences.getBoolean("pref_transparent_toolbar", false)) {
				// setTheme has to run before setContentView, or the inflated views would not pick
				// up this theme.
				setTheme(R.style.MyThemeDark);
			} else {
				setTheme(R.style.MyThemeDarkTrans);
			}
		} else {
			if (!AppSettings.preferences.getBoolean("pref_transparent_toolbar", false)) {
				setTheme(R.style.MyThemeLight);
			} else {
				setTheme(R.style.MyThemeLightTrans);
			}
		}

		AppSettings.green500 = ContextCompat.getColor(this, R.color.green_500);
		AppSettings.indigo500 = ContextCompat.getColor(this, R.color.indigo_500);
		AppSettings.red500 = ContextCompat.getColor(this, R.color.red_500);
		AppSettings.yellow500 = ContextCompat.getColor(this, R.color.yellow_500);

		// Theme dependent values
		TypedValue tv = new TypedValue();
		// One TypedValue is reused for every lookup, so each result is copied out before the next
		// resolveAttribute overwrites it; resolveRefs true follows attribute references to the
		// final value.
		getTheme().resolveAttribute(R.attr.colorSaturation, tv, true);
		AppSettings.colorSaturation = tv.getFloat();
		getTheme().resolveAttribute(R.attr.colorValue, tv, true);
		AppSettings.colorValue = tv.getFloat();
		getTheme().resolveAttribute(R.attr.detailsAndLines, tv, true);
		AppSettings.detailsAndLines = tv.data;

		getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
		int colorPrimary = tv.data;
		getTheme().resolveAttribute(R.attr.colorAccent, tv, true);
		int colorAccent = tv.data;
		getTheme().resolveAttribute(R.attr.backgroundDsc, tv, true);
		AppSettings.backgroundDsc = tv.data;
		getTheme().resolveAttribute(R.attr.backgroundAnc, tv, true);
		AppSettings.backgroundAnc = tv.data;
		getTheme().resolveAttribute(android.R.attr.windowBackground, tv, true);
		txtInfo = "server/" + AppSettings.serverUrl + "/windowBackgroundColor/"+String.format("#%06X",(0xFFFFFF & tv.data));
		getTheme().resolveAttribute(android.R.attr.background, tv, true);
		txtInfo = txtInfo + "/backgroundColor/"+String.format("#%06X",(0xFFFFFF & tv.data));

		txtInfo = txtInfo + "/maxMemory:" + Long.toString(Runtime.getRuntime().maxMemory() / 1048576L);
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		txtInfo = txtInfo + "/memoryClass:" + Integer.toString(am.getMemoryClass());
		txtInfo = txtInfo + "/largeMemoryClass:" + Integer.toString(am.getLargeMemoryClass());
		txtInfo = txtInfo + "/heapUsage:" + AppSettings.heapUsage();
		txtInfo = txtInfo + "/packageName:" + getPackageName();

		// Only the path string is built here; no directory is created at this point.
		AppSettings.picturesDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES) + "/KinsMap";

		AppSettings.darkBlue = ContextCompat.getColor(this, R.color.darkBlue);
		AppSettings.darkDetails = ContextCompat.getColor(this, R.color.darkDetails);
		AppSettings.colorBlack = ContextCompat.getColor(this, R.color.colorBlack);

		AppSettings.grey800 = ContextCompat.getColor(this, R.color.grey_800);
		AppSettings.grey700 = ContextCompat.getColor(this, R.color.grey_700);
		AppSettings.grey600 = ContextCompat.getColor(this, R.color.grey_600);
		AppSettings.grey500 = ContextCompat.getColor(this, R.color.grey_500);
		AppSettings.teal500 = ContextCompat.getColor(this, R.color.teal_500);
		AppSettings.red900 = ContextCompat.getColor(this, R.color.red_900);

		getTheme().resolveAttribute(R.attr.chartTextColor, tv, true);
		AppSettings.chartTextColor = tv.data;
		getTheme().resolveAttribute(R.attr.chartTextColorInverse, tv, true);
		int chartTextColorInverse = tv.data;
		getTheme().resolveAttribute(R.attr.chartTextColorSelectedMerged, tv, true);
		AppSettings.chartTextColorSelectedMerged = tv.data;

		// This runs after setTheme and the settings above. On recreation it also restores the
		// fragments, which is why the retained tree fragment can be found by tag below.
		super.onCreate(savedInstanceState);

		privacyManager = new StartupHelper(this);

		setContentView(R.layout.activity_main);

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		// Menu selections are handed to a NavigationListener, which receives this activity.
		navigationView.setNavigationItemSelectedListener(new NavigationListener(this));

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		decorView = getWindow().getDecorView();

		// Changes of system UI visibility, such as leaving immersive mode, are delivered to
		// SystemUiListener.
		if (Build.VERSION.SDK_INT >= 19) decorView.setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));

		// The tree data lives in a headless fragment which survives rotation
		FragmentManager fragmentManager = getFragmentManager();

		PedigreeFragment fragment = (PedigreeFragment) fragmentManager.findFragmentByTag(treeFragmentTag);

		if (fragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragment = new PedigreeFragment();
			fragmentTransaction.add(fragment, treeFragmentTag);
			// commit is asynchronous, so the new fragment cannot yet be found by tag in this call;
			// the local reference is handed to the presenter instead.
			fragmentTransaction.commit();
		}

		presenter = new ActionTarget(this, fragment, privacyManager);

		// A null state means a fresh start, not a recreation after rotation or process death.
		if (savedInstanceState == null) {
			activateFragment(startFragmentTag, null, null);
			// Show the welcome, update or privacy message if applicable
			privacyManager.reset();
			// Passing -1 skips the privacy test, so only the welcome, version or stored message
			// can appear.
			checkPrivacyAndMessages(-1L);
		} else {
			// If the retained tree still has people, their locations are reassigned; otherwise a
			// chart restored without data is dropped by returning to the start screen.
			if (fragment.state != null && fragment.state.people != null) {
				// Restore after rotation
				((LocationResolver) ((ActionTarget) presenter).locationResolver).assignLocations();
			} else if (fragmentManager.findFragmentByTag(chartFragmentTag) != null) {
				// No tree data left to show the chart with
				showStartScreen();
			}
		}

	}

	/**
	 * Closes the billing client held by the presenter's purchase state; any exception from close
	 * is swallowed so destruction continues.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This cast assumes the presenter is always an ActionTarget, as created in onCreate.
		SessionState session = (SessionState) ((ActionTarget) presenter).purchases;
		if (session.billingClient != null) {
			try {
				session.billingClient.close();
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Restarts the location lookup each time the activity returns to the front; onPause cancels
	 * it, so the two stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((LocationResolver) ((ActionTarget) presenter).locationResolver).startLookup();
	}

	/**
	 * Every permission result goes to the file helper, whatever its request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		((FileHelperImpl) ((ActionTarget) presenter).fileHelper).handlePermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActionTarget mainPresenter = (ActionTarget) presenter;
		// Stop a running location lookup
		AsyncTask lookupTask = ((LocationResolver) mainPresenter.locationResolver).activeLookup;
		if (lookupTask != null) {
			// cancel(true) allows the thread running the lookup to be interrupted.
			lookupTask.cancel(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ActionTarget mainPresenter = (ActionTarget) presenter;
		// Request code 44 belongs to Drive sync, 45 to the repository, the rest to the file helper
		if (requestCode == 44) {
			((GdriveSync) mainPresenter.driveSession).onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 45) {
			mainPresenter.gedcomOpener.onActivityResult(requestCode, resultCode, data);
		} else {
			((FileHelperImpl) mainPresenter.fileHelper).handleActivityResult(requestCode, resultCode, data);
		}
	}

	//endregion

	public static PurchaseEvents getPresenter (MainActivity mainActivity) {
		return mainActivity.presenter;
	}

	@Override
	public void onLowMemory () {
	}

//------------------------------------- User interface to View  ---------------------------------------

	public boolean handleNavigationItem(MenuItem menuItem) {

		// The drawer is closed first so it does not stay open over the newly chosen screen.
		drawerLayout.closeDrawer(Gravity.START);

 		int id = menuItem.getItemId();

		// Ids that match no branch fall through and still return true, so the item counts as
		// handled.
		if (id == R.id.nav_open_project_list) {
			showStartScreen();
		} else if (id == R.id.nav_import_allaria) {
			showImportGedcomDialog();
		} else if (id == R.id.nav_about) {
			// Each screen gets its own back stack name; onPersonPicked and onPersonMatched pop
			// back to the "personList" and "personMatch" entries by name.
			activateFragment(aboutFragmentTag, "about", null);
		} else if (id == R.id.nav_settings) {
			activateFragment(settingsFragmentTag, "pref", null);
		} else if (id == R.id.nav_help) {
			// Opens the user guide at the anchor, giving userGuideUrl followed by "#getstarted".
			showHelpAnchor("#getstarted");
		} else if (id == R.id.nav_debug) {
			// Dumps the fragment manager's state to standard output.
			getFragmentManager().dump("", null, new PrintWriter(System.out, true), null);
		}
		return true;
	}

	@Override
	public void showPersonList() {
		activateFragment(personListFragmentTag, "personList", null);
	}

	@Override
	public void refreshChart() {
		// Recreate the chart view by detaching and re-attaching its fragment
		Fragment chartFragment = getFragmentManager().findFragmentByTag(chartFragmentTag);
		if (chartFragment != null) {
			FragmentTransaction tx = getFragmentManager().beginTransaction();
			// With reordering off, the detach and attach run as written and are not merged away,
			// so the chart view is rebuilt.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tx.setReorderingAllowed(false);
			// commitAllowingStateLoss lets a refresh that arrives after onSaveInstanceState
			// proceed without throwing.
			tx.detach(chartFragment).attach(chartFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void revokePrivacy() {
		// Revoke privacy consents
		SharedPreferences.Editor editor = AppSettings.preferences.edit();
		// Together with the version of -1, this makes any later check with a policy version of 0
		// or above fail, so the privacy page shows again; the edits are written only at apply.
		editor.putBoolean("privacyAccepted", false);
		privacyManager.reset();
		editor.putLong("privacyAcceptedVersion", -1L);
		editor.apply();
	}

	@Override
	public void refreshProjectList() {
		// Delegates to the project list fragment; as its name says, the refresh is meant only for
		// a resumed list.
		ProjectListFragment.refreshIfResumed(this);
	}

	@Override
	public void acceptPrivacy() {
		SharedPreferences.Editor editor = AppSettings.preferences.edit();
		editor.putBoolean("privacyAccepted", true);
		privacyManager.reset();
		editor.putLong("privacyAcceptedVersion", -1L);
		editor.apply();

		// After consent is stored, this returns to the start screen and reruns the check with -1,
		// so the privacy page is skipped and a welcome, version or pending message may follow.
		showStartScreen();
		checkPrivacyAndMessages(-1L);
	}

	/**
	 * With a null name and INCLUSIVE, every back stack entry is removed. The project list was
	 * added without an entry, so it stays.
	 */
	@Override
	public void showStartScreen() {
		// Pop the whole back stack, back to the project list
		getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

//region Main activity as mediator, interaction with user inputs from fragments

	@Override
	public void showImportGedcomDialog() {
		// Google Drive is offered as a third source when signed in
		if (((GdriveSync) ((ActionTarget) presenter).driveSession).signedIn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.lst_locate_allaria_file);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setNeutralButton(R.string.mnu_help, new GedcomMenuHelpListener(MainActivity.this));
			builder.setPositiveButton(android.R.string.ok, new GedcomOkListener(MainActivity.this));
			// The two dialogs store their selected source under separate keys, and each defaults
			// to its last item (index 2 of three, index 1 of two). An index saved for one list
			// size is therefore never read for the other.
			builder.setSingleChoiceItems(R.array.filesSources_3lines, AppSettings.preferences.getInt("allariaSource_3", 2), new GedcomSourceListener(MainActivity.this));
			builder.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.lst_locate_allaria_file);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setNeutralButton(R.string.mnu_help, new LegacyHelpListener(MainActivity.this));
			builder.setPositiveButton(android.R.string.ok, new LegacyOkListener(MainActivity.this));
			builder.setSingleChoiceItems(R.array.filesSources_2lines, AppSettings.preferences.getInt("allariaSource_2", 1), new LegacySourceListener(MainActivity.this));
			builder.show();
		}

	}

	@Override
	public void signOutOfDrive() {
		((GdriveSync) ((ActionTarget) presenter).driveSession).signOut();
	}

	@Override
	public void showPremiumPage(final String anchor) {
		String url = AppSettings.premiumUrl;
		Bundle extras = new Bundle();
		// anchor is appended as given, so "#faq" opens the premium page at that anchor.
		extras.putString("url", url + anchor);
		activateFragment(helpFragmentTag, "help", extras);
	}

	public void showHelpAnchor(String anchor) {
		String url = AppSettings.userGuideUrl;
		Bundle extras = new Bundle();
		extras.putString("url", url + anchor);
		activateFragment(helpFragmentTag, "help", extras);
	}

	@Override
	public void showPlaceEdit(final Bundle args) {
		activateFragment(placeEditFragmentTag, "placeEdit", args);
	}

//endregion

	@Override
	public void showNavigationDrawer() {

		// Show version and session in the navigation header, then open the drawer
		View headerView = navigationView.getHeaderView(0);
		String versionName = C.versionName();
		ActionTarget mainPresenter = (ActionTarget) presenter;
		// The header reads the version name, a space, then an edition name that depends on whether
		// the purchase state reports a purchase.
		versionName = versionName + " " + mainPresenter.connectivity.getEditionName(((SessionState) mainPresenter.purchases).isPurchased());
		((TextView) headerView.findViewById(R.id.versionName)).setText(versionName);
		drawerLayout.openDrawer(Gravity.START);
	}

	@Override
	public void showPersonMatch() {
		activateFragment(personMatchFragmentTag, "personMatch", null);
	}

	@Override
	public void showInfo(final Bundle args) {
		activateFragment(infoFragmentTag, "info", args);
	}

	/**
	 * tag is both the fragment tag and the class name that is loaded by reflection. An existing
	 * instance is reused and keeps its old arguments; args is applied only to a new one. If
	 * instantiation fails, the method returns without committing, so nothing changes on screen.
	 */
	public final void activateFragment (String tag, String backStackName, Bundle args) {
		String txtInfo = "activateFragment/" + tag;
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm.findFragmentByTag(tag);
		FragmentTransaction tx = fm.beginTransaction();
		if (fragment == null) {
			try {
				// Class.forName works here because the tags are canonical names of top-level
				// classes; newInstance needs a public no-argument constructor, and any failure is
				// caught below.
				Class<?> fragmentClass = Class.forName(tag);
				fragment = (Fragment) fragmentClass.newInstance();
				if (args != null) fragment.setArguments(args);
			} catch (Exception e) {
				Log.e("MainActivity", "activateFragment failed/" + e.getMessage());
				return;
			}
		}
		// replace removes whatever is in the container, for example the chart when the person list
		// opens; with a back stack entry, Back restores it.
		tx.replace(R.id.fullscreenContainer, fragment, tag);
		// A null backStackName replaces the screen without a back stack entry, so Back will not return
		// to the previous screen.
		if (backStackName != null) tx.addToBackStack(backStackName);
		// A plain commit throws IllegalStateException if it is called after onSaveInstanceState.
		tx.commit();
	}

	@Override
	public void showWebPage(String url) {
		// Both flags are passed as false, so the help fragment gets welcome and privacyAccepted
		// set to false.
		showHelpPage(url, false, false);
	}

	@Override
	public void showChart() {
		activateFragment(chartFragmentTag, "chart", null);
	}

	@Override
	public void updateDriveState(final boolean signedIn, final String email) {
		ProjectListFragment.updateDriveState(this, signedIn, email);
	}

	@Override
	public ChartData getChartData() {
		// Relies on the presenter object also being a ChartData; the cast throws otherwise.
		return (ChartData) presenter;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("MainActivity", "onConnectionFailed");
	}

	@Override
	public void onPersonPicked(final Person personPicked) {
		// Pops the person list entry and everything above it, then looks up the chart that is now
		// back on screen, sets the picked person as its proband and redraws.
		getFragmentManager().popBackStackImmediate("personList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment fragment = ChartFragment.findChartFragment(this);
		if (fragment != null && (fragment instanceof ChartFragment)) {
			ChartFragment chartFragment = (ChartFragment) fragment;
			chartFragment.changeProbandWithRedraw(personPicked, true);
		}
	}

	@Override
	public void onPersonMatched(final Person personMatched) {
		// Pops back past the match list before touching the chart, as onPersonPicked does.
		getFragmentManager().popBackStackImmediate("personMatch", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment fragment = ChartFragment.findChartFragment(this);
		if (fragment != null && (fragment instanceof ChartFragment)) {
			ChartFragment chartFragment = (ChartFragment) fragment;
			TreeMerger treeMerger = (TreeMerger) chartFragment.merger;
			// Pair the matched person with its counterpart in the other tree
			int index = treeMerger.matches.indexOf(personMatched);
			// matchedOther is indexed parallel to matches. The bounds check keeps a person without a
			// counterpart from being paired.
			if (index != -1 && treeMerger.matchedOther.size() > index) {
				// Example: if personMatched sits at index 3 of matches and matchedOther has 4
				// entries, the remote proband becomes matchedOther.get(3); with 3 entries the
				// probands stay unchanged.
				treeMerger.localTree.proband = personMatched;
				treeMerger.remoteTree.proband = treeMerger.matchedOther.get(index);
			}
			// Redraw and info update run even when no pair was set.
			chartFragment.redrawChart(true);
			chartFragment.updatePersonInfo(chartFragment.state.selected);
		}
	}

	@Override
	public void showUpgradeDialog (Project failedUpgradeProject, int sizeLimit, long fullSize) {

		String aboutText;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		StringBuilder sb = new StringBuilder();
		// With a project that failed to upgrade, the title names its tree, an alert icon is used,
		// and the message starts with the size-limit text and a space; otherwise a generic upgrade
		// title with an info icon is shown.
		if (failedUpgradeProject != null) {

			builder.P.mTitle = getString(R.string.lst_above_limit, failedUpgradeProject.treeName);
			sb.append(getString(R.string.lst_tree_exceeds_free_size_limit, sizeLimit)).append(" ");
			builder.P.mIconId = android.R.drawable.ic_dialog_alert;

		} else {

			builder.setTitle(R.string.lst_full_version_upgrade);
			builder.P.mIconId = android.R.drawable.ic_dialog_info;
		}
		// Both cases end the message with the full-version description formatted with fullSize.
		sb.append(getString(R.string.lst_full_version_description, fullSize));

		builder.setPositiveButton(R.string.lst_upgrade, new UpgradeListener(MainActivity.this));
		builder.setNegativeButton(android.R.string.ok, null);
		builder.setNeutralButton(R.string.mnu_help, new UpgradeHelpListener(MainActivity.this));
		aboutText = sb.toString();
		builder.P.mMessage = aboutText;
		builder.show();
	}

@Override
public void onBackPressed() {
	// An open drawer takes the press, and nothing else happens.
	if (drawerLayout.isDrawerOpen(Gravity.START)) {
		drawerLayout.closeDrawer(Gravity.START);
		return;
	}

	boolean consumed = false;

	// Let the fragment on top handle the back press first
	Fragment fragment = getFragmentManager().findFragmentById(R.id.fullscreenContainer);

	// Each fragment type first gets a chance to react. Unless a branch returns, the press then
	// falls through to popping the back stack or finishing.
	if (fragment instanceof ChartFragment) {
		((TreeMerger) ((ChartFragment) fragment).merger).reset();
	} else if (fragment instanceof PersonListFragment) {
		C.hideKeyboard(((PersonListFragment) fragment).getActivity());
	} else if (fragment instanceof PlaceEditFragment) {
		C.hideKeyboard(((PlaceEditFragment) fragment).getActivity());
	} else if (fragment instanceof ProjectListFragment) {
		((ActionTarget) ((ProjectListFragment) fragment).getPresenter()).cancelPendingLoad();
	} else if (fragment instanceof WebFragment) {
		WebFragment webFragment = (WebFragment) fragment;
		WebFragment.WEB_EVENT event;
		// Web history is consumed first, one page per press.
		if (webFragment.webView.canGoBack()) {
			webFragment.webView.goBack();
			event = WebFragment.WEB_EVENT.STAY;
		} else if (!webFragment.rootView.findViewById(R.id.hlp_privacy_checkbox).isShown()) {
			webFragment.webView.stopLoading();
			if (webFragment.progressDialog.isShowing()) {
				webFragment.progressDialog.dismiss();
			}
			// Forget the message unless the user wants to see it again
			if (!((CheckBox) webFragment.rootView.findViewById(R.id.hlp_shownext_checkbox)).isChecked()) {
				SharedPreferences.Editor editor = AppSettings.preferences.edit();
				editor.putString("messageUrl", null);
				editor.apply();
			}
			event = WebFragment.WEB_EVENT.NORMAL;
		} else {
			// The privacy message is showing and has not been accepted
			event = WebFragment.WEB_EVENT.FINISH;
		}
		// FINISH closes the activity, so the app cannot be used without accepting the privacy
		// message; NORMAL goes on to the back stack handling below.
		if (event == WebFragment.WEB_EVENT.FINISH) {
			finish();
		} else if (event == WebFragment.WEB_EVENT.STAY) {
			return;
		}
	} else if (fragment instanceof AboutFragment) {
		AboutFragment aboutFragment = (AboutFragment) fragment;
		WebView webView = aboutFragment.webView;
		// A visible web view inside the about screen is hidden first, and the about screen itself
		// stays.
		if (webView != null && webView.isShown()) {
			aboutFragment.webView.setVisibility(View.GONE);
			consumed = true;
		}
		if (consumed) {
			return;
		}
	}

	// With entries, this returns to the previous screen; on the bare start screen, Back finishes
	// the activity.
	if (getFragmentManager().getBackStackEntryCount() > 0) {
		getFragmentManager().popBackStackImmediate();
	} else {
		finish();
	}
}

	public void checkPrivacyAndMessages (long policyVersion) {
		// Show the privacy message if not accepted, otherwise the welcome message on first start,
		// the version message on a change of the first five characters of the version name,
		// or a stored message not yet dismissed

		SharedPreferences preferences = AppSettings.preferences;
		String oldVersionName = preferences.getString("version", "");
		String versionName = C.versionName();
		String txtInfo = "old/" + oldVersionName + "/new/" + versionName;

		boolean privacyAccepted = true;

		// A negative policyVersion skips the test, and 0 uses the boolean flag. A positive version
		// needs the stored accepted version to be at least that value: stored 2 with policy 3
		// shows the privacy page.
		if (policyVersion >= 0) {
			if (policyVersion == 0) {
				privacyAccepted = preferences.getBoolean("privacyAccepted", false);
			} else {
				if (preferences.getLong("privacyAcceptedVersion", 0) < policyVersion) privacyAccepted = false;
			}
		}

		String messageUrl;

		if (!privacyAccepted) {
			messageUrl = new StringBuilder().append(AppSettings.serverUrl).append("user/messages/privacy.html").toString();
		} else {
			// An empty stored version means a first start. The welcome URL is also stored as
			// messageUrl, so it reappears on later starts until dismissed from the help page.
			if (oldVersionName.equals("")) {

				messageUrl = new StringBuilder().append(AppSettings.serverUrl).append("user/messages/welcome0.html").toString();
				SharedPreferences.Editor editor = AppSettings.preferences.edit();
				editor.putString("messageUrl", messageUrl);
				editor.putString("version", versionName);
				editor.apply();

			} else {

				if (!versionName.equals(oldVersionName)) {

					SharedPreferences.Editor editor = AppSettings.preferences.edit();

					// Only the first five characters are compared. "2.4.1" to "2.4.13" shares
					// "2.4.1" and shows nothing, while "2.3.9" to "2.4.0" differs; names shorter
					// than five characters never count as new.
					boolean isNewVersion = (versionName.length() >= 5 && oldVersionName.length() >= 5 &&
							!versionName.substring(0, 5).equals(oldVersionName.substring(0, 5)));
					if (isNewVersion) {
						messageUrl = new StringBuilder().append(AppSettings.serverUrl).append("user/version/").append(versionName).append(".html").toString();

						editor.putString("messageUrl", messageUrl);
					} else {
						// A minor change shows nothing now and leaves any stored messageUrl in
						// place for later starts.
						messageUrl = null;
					}
					// The new version is saved in both cases, so each change is evaluated once.
					editor.putString("version", versionName);
					editor.apply();

				} else {

					messageUrl = preferences.getString("messageUrl", null);
				}
			}
		}

		// Messages from this check are always passed as new, unlike showWebPage; the privacy flag
		// tells the help page whether consent is still missing.
		if (messageUrl != null) showHelpPage(messageUrl, true, privacyAccepted);
	}

	public final void showHelpPage(String messageUrl, boolean newMessage, boolean privacyAccepted) {
		Bundle extras = new Bundle();
		extras.putString("url", messageUrl);
		extras.putBoolean("welcome", newMessage);
		extras.putBoolean("privacyAccepted", privacyAccepted);
		activateFragment(helpFragmentTag, "help", extras);
	}

	@Override
	public void setFullscreen(final boolean fullscreen) {
		// Below API 19 this method does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (fullscreen) {
				// Immersive mode with hidden status and navigation bars. A swipe from the edge
				// leaves the mode, and SystemUiListener shows a page's toolbar again.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	@Override
	public void showCannotLoadDialog(Project project, StringBuilder errBuf) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final String titleText = getString(R.string.lst_cannot_load_tree, project.treeName);
		builder.P.mTitle = titleText;
		// The error buffer's text comes first, followed by the contact string; the same buffer is
		// passed to the help listener.
		final String messageText = errBuf + getString(R.string.lst_contact);
		builder.P.mMessage = messageText;

		// The dialog has only cancel and help buttons, with cancel placed in the neutral slot.
		builder.setNeutralButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.mnu_help, new CannotLoadHelpListener(this, errBuf));
		builder.P.mIconId = android.R.drawable.ic_dialog_alert;
		builder.show();
	}

	@Override
	public void showFileNotFoundDialog(Project project) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.lst_file_not_found);

		// The message names the tree whose file could not be found.
		builder.P.mMessage = getString(R.string.lst_recreate_tree, project.treeName);

		builder.setPositiveButton(android.R.string.ok, null);
		builder.P.mIconId = android.R.drawable.ic_dialog_alert;
		builder.show();
	}

	@Override
	public void showToast(String message, int duration) {
		// A null message is ignored instead of being passed to makeText.
		if (message != null) Toast.makeText(this, message, duration).show();
	}

	@Override
	public void showToast(int stringId, int duration) {
		// A resource id of 0 is never valid, so it means there is no message to show.
		if (stringId != 0) Toast.makeText(this, stringId, duration).show();
	}

}
