package app.chart.panel;

import android.net.Uri;
import android.view.View;

import no.landalix.rootsmap.theFragment.PhotoView;

// Click on the photo shows the dialog for the current photo, or enables photos and loads the next one
public class PhotoClickListener implements View.OnClickListener {
    public final PhotoView photoView;
    public PhotoClickListener(PhotoView view) { this.photoView = view; }

    @Override
    public void onClick(View view) {
        // The first click on a current photo opens the dialog for it; otherwise photos are turned
        // on and loading starts.
        if (((ChartFragment) photoView.host).state.showPhotos && photoView.currentUrl != null) {
            // The dialog gets the last path segment of the current URL, matching the name used
            // when loading.
            String name = Uri.parse(photoView.currentUrl).getLastPathSegment();
            photoView.showMissingFolderDialog(name); }
        else {
            ((ChartFragment) photoView.host).state.showPhotos = true;
            photoView.getNextPhoto(); }
    }
}
