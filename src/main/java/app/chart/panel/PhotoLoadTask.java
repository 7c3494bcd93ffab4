/*
 * Loads one photo for a PhotoView off the main thread. When the project has a photo folder, the
 * URI's last path segment is looked up in that folder. Otherwise a valid URL is downloaded. A null
 * bitmap, including one from a URI with no last segment, marks the PhotoRef as missing. After
 * loading, the bitmap is cached, scaled and shown only if it is still the view's current photo. In
 * every other case the count view is hidden.
 */
package app.chart.panel;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.URLUtil;

import no.landalix.rootsmap.theFragment.PhotoView;

// Loads the photo for the given URI in the background
public class PhotoLoadTask extends AsyncTask<String, String, PhotoView.PhotoRef> {
    public final PhotoView view;
    public final String uriString;

    public PhotoLoadTask(PhotoView view, String uriString) {
        this.view = view;
        this.uriString = uriString; }

    @Override
    public PhotoView.PhotoRef doInBackground(String... params) {
        Thread.currentThread().setName("GetPhotoTask");

        Bitmap bitmap = null;
        String folderUri = view.project.photoUri;
        Uri uri = Uri.parse(uriString);
        String name = uri.getLastPathSegment();

        if (folderUri != null) {
            // if using local filesystem
            if (name!=null) {
                bitmap = view.fetchLocal(Uri.parse(folderUri), name); }}
        else if (URLUtil.isValidUrl(uriString)) {
            //is url valid?
            //download photo from network
            bitmap = view.fetchRemote(Uri.parse(uriString)); }

        boolean missing = (bitmap==null);
        return view.new PhotoRef(bitmap, missing, name);
    }

    @Override
    public void onPostExecute(PhotoView.PhotoRef photoRef) {
        // A load that finishes after the view has moved to another photo fails this equality check
        // and is dropped, so a stale image cannot replace the current one.
        if (photoRef.bitmap != null && uriString.equals(view.currentUrl)) {
            String folderUri = view.project.photoUri;
            if (folderUri != null) {
                view.bitmapCache.put(uriString, photoRef.bitmap); }
            view.scaled = view.new ScaledBitmap(photoRef.bitmap, view.scale);
            view.showCurrentPhoto(); }
        else {
            view.countView.setVisibility(View.GONE); }
    }
}
