/*
 * Robolectric tests of the settings screen, the About page, the web help pages and the privacy
 * check. openSettings writes a stored version, builds MainActivity through a controller so a
 * recreated activity can be seen, and reaches Settings through StartTest's navigation and drawer
 * helpers. clickPreference finds a row by preference key and clicks it by adapter position, and
 * chooseListItem then picks an entry in the dialog that row opened. Assertions read
 * SharedPreferences, the static AppSettings values that follow them and the fragment on top.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;

import app.main.core.AppSettings;
import app.ui.AboutFragment;
import app.ui.ProjectListFragment;
import app.ui.SettingsFragment;
import no.landalix.rootsmap.fragments.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The app's default shared preferences, the store the settings screen writes to.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<MainActivity> openSettings() {
        // commit writes synchronously, so the version is in place before the activity is built.
        prefs().edit().putString("version", "1.0.0").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // Opens the navigation drawer, then picks Settings by its label.
        StartTest.clickNavigation(TestSupport.top(controller.get()).getView());
        StartTest.clickDrawerItem(controller.get(), "Settings");
        return controller;
    }

    /** Clicks the settings row of this preference, as a tap on the list does. */
    private static void clickPreference(MainActivity activity, String key) {
        // The list uses the platform's android.R.id.list id.
        ListView list = TestSupport.top(activity).getView().findViewById(android.R.id.list);
        // Clicks each Preference item whose key matches by its adapter position; an unknown key
        // clicks nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) list.performItemClick(null, i, 0);
        }
        TestSupport.idle();
    }

    private static void chooseListItem(MainActivity activity, String key, int index) {
        clickPreference(activity, key);
        // Clicks the entry at the given index, counted from 0, in the list dialog the row opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        TestSupport.idle();
    }

    @Test
    public void themeAndToolbarSettingsRecreateTheScreenInTheirTheme() {
        ActivityController<MainActivity> controller = openSettings();
        // The default theme draws chart text in white.
        assertEquals(0xFFFFFFFF, AppSettings.chartTextColor);
        // Entry 1 of the theme list stores "light", which turns chart text black.
        chooseListItem(controller.get(), "pref_theme", 1);
        assertEquals("light", prefs().getString("pref_theme", null));
        assertEquals(0xFF000000, AppSettings.chartTextColor);
        // Toggling the transparent toolbar recreates the theme, yet the settings screen stays on
        // top.
        clickPreference(controller.get(), "pref_transparent_toolbar");
        android.util.TypedValue primary = new android.util.TypedValue();
        controller.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // colorPrimary now has alpha 0x80, half transparent.
        assertEquals(0x803F51B5, primary.data);
        assertTrue(TestSupport.top(controller.get()) instanceof SettingsFragment);
    }

    @Test
    public void languageSettingRecreatesTheScreenInThatLanguage() {
        ActivityController<MainActivity> controller = openSettings();
        // Entry 2 of the language list is "nb"; both the resources' configuration and
        // AppSettings.locale follow it.
        chooseListItem(controller.get(), "pref_language", 2);
        assertEquals("nb", controller.get().getResources().getConfiguration().locale.getLanguage());
        assertEquals("nb", AppSettings.locale.getLanguage());
    }

    @Test
    public void numberPickerStoresItsValueAndTheDistanceTakesEffect() {
        MainActivity activity = openSettings().get();
        // maxDistance is the stored value times 1000: the default 2000 gives 2,000,000 and 500
        // gives 500,000.
        assertEquals(2000000f, AppSettings.maxDistance, 0f);
        clickPreference(activity, "pref_distance_to_furthest_location");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
        // The picker runs from 10 to 20000 and starts at the stored 2000.
        assertEquals(10, picker.getMinValue());
        assertEquals(20000, picker.getMaxValue());
        assertEquals(2000, picker.getValue());
        picker.setValue(500);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(500, prefs().getInt("pref_distance_to_furthest_location", 0));
        assertEquals(500000f, AppSettings.maxDistance, 0f);
        // The row's summary shows the new stored number.
        assertEquals("500", ((SettingsFragment) TestSupport.top(activity))
                .findPreference("pref_distance_to_furthest_location").getSummary());
        // Cancel keeps the stored value
        clickPreference(activity, "pref_chart_text_size");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(20);
        // The negative button leaves the text size at its default 12, not the 20 that was picked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(12, prefs().getInt("pref_chart_text_size", 0));
    }

    @Test
    public void hardwareAccelerationSettingIsMarkedAsTheUsersAndRecreatesTheWindow() {
        ActivityController<MainActivity> controller = openSettings();
        MainActivity before = controller.get();
        // Clicking the checkbox row stores true and records that the user made the choice.
        clickPreference(before, "pref_force_hardware_acceleration");
        assertTrue(prefs().getBoolean("pref_force_hardware_acceleration", false));
        // The controller now holds a new activity instance, so the window was recreated.
        assertTrue(controller.get() != before);
        assertTrue(prefs().getBoolean("userChangedHardwareAcceleration", false));
    }

    @Test
    public void settingsHelpOpensTheHelpPageAndBackReturns() {
        MainActivity activity = openSettings().get();
        // The settings screen uses the platform Toolbar rather than the support one that the chart
        // uses.
        android.widget.Toolbar toolbar = TestSupport.top(activity).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.btn_help, 0);
        TestSupport.idle();
        // Help opens the welcome message page in the web fragment.
        assertTrue(shadowOf(((WebFragment) TestSupport.top(activity)).webView).getLastLoadedUrl()
                .endsWith("/user/messages/welcome-v2.html"));
        // Back closes the help page; the navigation click then reaches the project list.
        activity.onBackPressed();
        TestSupport.idle();
        StartTest.clickNavigation(TestSupport.top(activity).getView());
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
    }

    @Test
    public void aboutShowsEditionLicencesAndLinks() {
        // A store is installed and a full-edition purchase is set before start, so About shows
        // "Full"; the finally block clears the purchases for later tests.
        TestSupport.installStore();
        d.a.c.a.a_2.a_3.a_4.setTestPurchases("{\"productId\":\"v2_full\",\"purchaseToken\":\"t\"}");
        try {
            MainActivity activity = TestSupport.start();
            StartTest.clickNavigation(TestSupport.top(activity).getView());
            StartTest.clickDrawerItem(activity, "About RootsMap");
            AboutFragment about = (AboutFragment) TestSupport.top(activity);
            View root = about.getView();
            assertTrue(TestSupport.texts(root).contains("Full"));

            // The legal button opens a Licences dialog that loads its notices as HTML data into a
            // WebView.
            root.findViewById(R.id.btn_legal).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Licences", shadowOf(dialog).getTitle().toString());
            // The notices are read from the last data load and must name three libraries and their
            // licence.
            String notices = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
            assertTrue(notices.contains("gedcom4j") && notices.contains("MIT License") && notices.contains("LicensesDialog"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(dialog.isShowing());

            // Each link id pairs with the URL at the same index in urls, so both arrays must stay
            // the same length and order.
            int[] links = {R.id.versionUrl, R.id.kinsmapUrl, R.id.brukerForumUrl, R.id.privacyUrl};
            String[] urls = {"https://treeapp.example/user/version/1.0.0.html", "https://treeapp.example/",
                    "https://treeapp.example/forum/", "https://treeapp.example/user/messages/privacy.html"};
            for (int i = 0; i < links.length; i++) {
                // A link opens inside About's own web view rather than a new fragment.
                root.findViewById(links[i]).performClick();
                assertTrue(about.webView.isShown());
                assertEquals(urls[i], shadowOf(about.webView).getLastLoadedUrl());
                // Back closes the page first
                activity.onBackPressed();
                // The web view is hidden and About stays on top.
                assertFalse(about.webView.isShown());
                assertTrue(TestSupport.top(activity) instanceof AboutFragment);
            }
            // Navigation from About returns to the project list.
            StartTest.clickNavigation(root);
            assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        } finally {
            d.a.c.a.a_2.a_3.a_4.setTestPurchases();
        }
    }

    @Test
    public void userGuidePageHasToolbarFullscreenHistoryAndExternalLinks() {
        MainActivity activity = TestSupport.start();
        StartTest.clickNavigation(TestSupport.top(activity).getView());
        StartTest.clickDrawerItem(activity, "Help");
        WebFragment web = (WebFragment) TestSupport.top(activity);
        assertEquals("User guide", web.toolbar.getTitle().toString());
        // A progress dialog shows until onPageFinished is called by hand, since the runner loads
        // no pages.
        assertTrue(web.progressDialog.isShowing());
        ShadowWebView page = shadowOf(web.webView);
        // The engine reports the page as loaded
        page.getWebViewClient().onPageFinished(web.webView, page.getLastLoadedUrl());
        assertFalse(web.progressDialog.isShowing());

        // Fullscreen hides the toolbar and sets the fullscreen flag on the decor view's system UI.
        web.toolbar.getMenu().performIdentifierAction(R.id.btn_fullscreen, 0);
        assertEquals(View.GONE, web.toolbar.getVisibility());
        assertTrue((activity.decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // A swipe brings the bars and the toolbar back
        activity.decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        // A change to visible system UI shows the toolbar again.
        assertEquals(View.VISIBLE, web.toolbar.getVisibility());

        String first = page.getLastLoadedUrl();
        // A link within the same site is loaded in this web view.
        page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://treeapp.example/user/messages/next.html");
        // The engine keeps both pages in its history
        page.pushEntryToHistory(first);
        // The second pushed entry is the page just loaded, so the history holds two pages.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        assertEquals("https://treeapp.example/user/messages/next.html", page.getLastLoadedUrl());
        // An outside link is claimed (true) and handed to an ACTION_VIEW intent carrying that
        // link.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.org/"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.org/", external.getDataString());
        // A link that no app opens leaves the page as it was
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, an intent that no app resolves throws ActivityNotFoundException
        // when started; the call still returns true, so the client handles that itself.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "nosuchapp:open"));

        // Back steps through the page history first, then the toolbar's back arrow closes the page
        activity.onBackPressed();
        TestSupport.idle();
        // One goBack call shows the history was stepped, and the web fragment stays on top.
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(TestSupport.top(activity) == web);
        StartTest.clickNavigation(web.rootView);
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
    }

    @Test
    public void privacyPageMustBeAcceptedOrBackClosesTheApp() {
        MainActivity activity = TestSupport.start();
        // With nothing accepted, the check shows the privacy page without its get-started control.
        activity.checkPrivacyAndMessages(0L);
        TestSupport.idle();
        WebFragment web = (WebFragment) TestSupport.top(activity);
        assertEquals("https://treeapp.example/user/messages/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        assertFalse(web.rootView.findViewById(R.id.hlp_get_started).isShown());
        // Back on the unaccepted privacy page finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity shows the page again, since nothing was accepted.
        activity = TestSupport.start();
        activity.checkPrivacyAndMessages(0L);
        TestSupport.idle();
        CheckBox accept = ((WebFragment) TestSupport.top(activity)).rootView.findViewById(R.id.hlp_privacy_checkbox);
        // Checking the box stores the acceptance and moves to the project list, where a repeated
        // check leaves it.
        accept.performClick();
        TestSupport.idle();
        assertTrue(prefs().getBoolean("privacyAccepted", false));
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        activity.checkPrivacyAndMessages(0L);
        TestSupport.idle();
        assertTrue(TestSupport.top(activity) instanceof ProjectListFragment);
        // Unchecking revokes the acceptance
        accept.performClick();
        // The default of true makes this check fail unless false was written.
        assertFalse(prefs().getBoolean("privacyAccepted", true));
        activity.checkPrivacyAndMessages(0L);
        TestSupport.idle();
        // With the acceptance revoked, the check shows the privacy page again.
        assertTrue(TestSupport.top(activity) instanceof WebFragment);
    }
}
