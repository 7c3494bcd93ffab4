package no.landalix.rootsmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as a returning user, feeds it test files and waits for its background work. */
final class TestSupport {

    private TestSupport() {
    }

    /** A returning user: the version page and the welcome page were seen on an earlier start. */
    static MainActivity start() {
        // Storing a version makes the app skip its version and welcome pages. commit writes it
        // synchronously, before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("version", "1.0.0").commit();
        return startFresh();
    }

    static MainActivity startFresh() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds. Each round first runs the looper so posted results can meet
        // the condition, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Copies a GEDCOM file of the test resources into the app's storage. */
    static File gedFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // Resources sit under /ged/ on the test classpath. A missing one gives a null stream,
        // which Files.copy rejects.
        try (InputStream in = TestSupport.class.getResourceAsStream("/ged/" + name)) {
            // Replace, since tests copy the same name again over an earlier copy.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Hands a file to the app as the document picker's result. */
    static void pickFile(MainActivity activity, File file) {
        // 41 is the request code the app starts the picker with, as TreesTest checks. The data is
        // a file: URI.
        activity.onActivityResult(41, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static Fragment top(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
    }

    /** The tree list's row that shows this tree name, or null. */
    static View row(MainActivity activity, String tree) {
        ViewGroup list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(tree)) return list.getChildAt(i);
        }
        return null;
    }

    /** Presses "Add tree", picks this source in the import dialog and presses OK. */
    static void chooseSource(MainActivity activity, int source) {
        activity.findViewById(R.id.newProject).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(source);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The texts of the dialog on top, or none. */
    static List<String> dialogTexts() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog stays known after it closes, so a dismissed one counts as none.
        return dialog == null || !dialog.isShowing() ? List.of() : texts(dialog.getWindow().getDecorView());
    }

    /** A Play Store whose billing service binds, so the billing client gets ready. */
    static void installStore() {
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "BillingService";
        // The intent must carry both the billing action and the store package, as the billing
        // client binds with both.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), store);
    }

    /** The texts of the visible text views under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
