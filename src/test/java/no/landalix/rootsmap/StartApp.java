/*
 * Drives the app once under Robolectric as a visual run that asserts nothing. It builds
 * MainActivity through setup, runs the main looper and hands the window to show. show lays the
 * decor view out at a fixed 1080 by 1920 pixels, prints its visible texts through printTexts and
 * draws it into a PNG. The native graphics mode is what lets draw produce real pixels. The run
 * captures the screen twice, before and after the welcome page's start button is clicked.
 */
package no.landalix.rootsmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The start command: launches MainActivity, prints the texts on the screen, saves the
 * welcome page as target/welcome.png, presses "Get started" and saves the tree list as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper, so the first page is on screen before it is
        // captured.
        ShadowLooper.idleMainLooper();
        System.out.println("--- first start: welcome page");
        show(activity, "target/welcome.png");
        // The user presses "Get started"
        activity.findViewById(R.id.hlp_get_started).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("--- tree list");
        show(activity, "target/screen.png");
    }

    static void show(MainActivity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view gets no window size in the test, so it is measured and laid out by hand
        // before its texts are read or it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The stream is closed even if compress fails; a missing target folder makes the
        // constructor throw instead.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree. Text views with empty
        // text are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
