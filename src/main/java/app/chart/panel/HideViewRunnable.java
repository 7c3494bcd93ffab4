/*
 * Hides the given PhotoView's countView when run. It holds only that view, so it can be queued and
 * run at a later time.
 */
package app.chart.panel;

import android.view.View;

import no.landalix.rootsmap.theFragment.PhotoView;

public class HideViewRunnable implements Runnable {

    public final PhotoView photoView;

    public HideViewRunnable(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void run() {
        photoView.countView.setVisibility(View.GONE);
    }

}
