package app.main.core;

import android.app.Fragment;
import android.view.View;

import no.landalix.rootsmap.MainActivity;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.fragments.WebFragment;

/**
 * When the system bars come back (a swipe ends immersive mode), shows the toolbar of the help page
 * again, which its fullscreen button hid.
 */
public class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    public final MainActivity activity;

    public SystemUiListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A cleared flag means the status bar is back; changes that keep it hidden are ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fullscreenContainer);
            // Any other fragment, or one whose toolbar is not built yet, is skipped.
            if (fragment instanceof WebFragment && ((WebFragment) fragment).toolbar != null) {
                ((WebFragment) fragment).toolbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
