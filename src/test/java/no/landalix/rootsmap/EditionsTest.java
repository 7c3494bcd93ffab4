/*
 * Robolectric tests of the free and full editions: the version label, the 250-person limit on
 * opening a tree, the upgrade dialog and button, and what a recorded purchase changes. Tests that
 * need a billing store call TestSupport.installStore. Purchases arrive either as a
 * PURCHASES_UPDATED broadcast or through setTestPurchases, which the @After method calls again
 * with no arguments after each test. tree writes big.ged with a chosen number of persons, so tests
 * can sit exactly at the limit or one past it.
 */
package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.panel.ChartFragment;
import app.ui.AboutFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditionsTest {

    @After
    public void noPurchases() {
        d.a.c.a.a_2.a_3.a_4.setTestPurchases();
    }

    @Test
    public void freeEditionShowsInDrawerAndAbout() {
        MainActivity activity = TestSupport.start();
        // With no store installed the upgrade button is hidden, while upgradeButtonAnswersUnpaid
        // sees it visible after installStore; the drawer and the About page both name the Free
        // edition.
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade).getVisibility());
        TreesTest.openDrawer(activity);
        assertEquals("1.0.0 Free", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        TreesTest.click(activity.navigationView, "About RootsMap");
        TestSupport.idle();
        AboutFragment about = (AboutFragment) TestSupport.top(activity);
        assertEquals("Free", ((TextView) about.getView().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void treeAboveFreeLimitShowsUpgradeDialog() throws Exception {
        TestSupport.installStore();
        MainActivity activity = TestSupport.start();
        // 250 persons is exactly the free limit and opens with no dialog; 251, one past it, shows
        // the too-large dialog instead of the chart.
        TestSupport.pickFile(activity, tree(250));
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        assertEquals(java.util.List.of(), TestSupport.dialogTexts());

        activity.onBackPressed();
        TestSupport.pickFile(activity, tree(251));
        TestSupport.waitFor(() -> TestSupport.dialogTexts().contains("big.ged is too large"));
        // The second dialog text is the message, which names both the tree's count, 251, and the
        // limit, 250.
        assertEquals("This tree has 251 persons, more than the free version opens. The free version opens trees of up to 250"
                + " persons. The full version has no such limit.", TestSupport.dialogTexts().get(1));
        // The neutral button opens a page fragment whose url argument is the premium page; two
        // back presses reach the list again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertEquals("https://treeapp.example/en/premium.html", TestSupport.top(activity).getArguments().getString("url"));
        activity.onBackPressed();
        activity.onBackPressed();
        TestSupport.idle();
        ImageView logo = TestSupport.row(activity, "big.ged").findViewById(R.id.treeLogo);
        // The refused tree still gets a row, marked by a color filter on its logo.
        assertTrue(logo.getColorFilter() != null);
    }

    @Test
    public void upgradeDialogChecksNetworkThenReconnects() throws Exception {
        MainActivity activity = TestSupport.start();
        TestSupport.pickFile(activity, tree(251));
        TestSupport.waitFor(() -> TestSupport.dialogTexts().contains("big.ged is too large"));
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // Keeps the active network for later and then clears it, so the positive button finds no
        // connection and only shows a toast.
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Missing network connection", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(connected);
        activity.onBackPressed();
        TestSupport.idle();
        TestSupport.row(activity, "big.ged").performClick();
        TestSupport.waitFor(() -> TestSupport.dialogTexts().contains("big.ged is too large"));
        // The store is installed only now, after the activity has started, so the positive
        // button's reconnect finds it. The purchase still ends with the not-ready toast, and the
        // upgrade button shows once back on the list.
        TestSupport.installStore();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("In-app purchase not available/not ready", ShadowToast.getTextOfLatestToast());
        // The reconnect reached the store: back on the list the upgrade button shows.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade).getVisibility());
    }

    @Test
    public void upgradeButtonAnswersUnpaid() {
        TestSupport.installStore();
        MainActivity activity = TestSupport.start();
        View upgrade = activity.findViewById(R.id.upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        TestSupport.idle();
        // Without a purchase, a click with the store present starts no activity, shows no toast
        // and leaves the button visible.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same click shows "Billing not available" instead.
        shadowOf(network).setActiveNetworkInfo(null);
        upgrade.performClick();
        assertEquals("Billing not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseSetByTestLiftsLimits() throws Exception {
        TestSupport.installStore();
        MainActivity activity = TestSupport.start();
        // Response code 0 with a v2_full product in the purchase data list hides the upgrade
        // button in the running activity.
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(java.util.List.of("{\"productId\":\"v2_full\"}")));
        activity.sendBroadcast(update);
        TestSupport.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade).getVisibility());

        // Purchases set here are seen by the next start: the drawer reads Full, and a 251-person
        // tree opens with no dialog.
        d.a.c.a.a_2.a_3.a_4.setTestPurchases("{\"productId\":\"v2_full\",\"purchaseToken\":\"token\"}");
        MainActivity restarted = TestSupport.start();
        TreesTest.openDrawer(restarted);
        assertEquals("1.0.0 Full", ((TextView) restarted.findViewById(R.id.versionName)).getText().toString());
        TestSupport.pickFile(restarted, tree(251));
        TestSupport.waitFor(() -> TestSupport.top(restarted) instanceof ChartFragment);
        TestSupport.idle();
        assertEquals(java.util.List.of(), TestSupport.dialogTexts());
    }

    /** A tree of as many unrelated persons. */
    static File tree(int persons) throws Exception {
        // Always writes big.ged in the files dir, replacing any earlier one, so every test's row
        // is named big.ged.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.ged");
        try (PrintWriter out = new PrintWriter(file)) {
            out.println("0 HEAD");
            // Each person is a two-line INDI record with ids @I1@ up to @I<persons>@ and no family
            // links; for example tree(251) writes 251 records between HEAD and TRLR.
            for (int i = 1; i <= persons; i++) out.println("0 @I" + i + "@ INDI\n1 NAME Person" + i + " /Big/");
            out.println("0 TRLR");
        }
        return file;
    }
}
