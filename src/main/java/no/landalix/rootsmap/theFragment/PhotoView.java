/*
 * Shows a person's photos on the chart screen as a scaled bitmap, optionally cropped to a circle,
 * with pinch to zoom, tap for the next photo and long press to stop showing photos. initialize
 * must run first with a host that is a ChartFragment, because the photo count label and the photo
 * ImageView are looked up in its root view. showPerson takes the person's URL list, and
 * getNextPhoto either renders a bitmap found in bitmapCache under that URL or starts a
 * PhotoLoadTask for it. The zoom is kept in scale as a fraction from 0 to 1, so each new
 * ScaledBitmap starts at the same relative zoom.
 */
package no.landalix.rootsmap.theFragment;

import a.b.i.a.C;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.core.AppSettings;
import app.chart.draw.ChartConfig;
import app.chart.panel.ChartFragment;
import app.chart.panel.ConfirmDialogListener;
import app.chart.panel.HideViewRunnable;
import app.chart.panel.PhotoClickListener;
import app.chart.panel.PhotoLoadTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.Person;

public class PhotoView extends AppCompatImageView {

    public final Context context;
    /**
     * Bitmaps keyed by photo URL; this class reads and clears it but never fills it.
     */
    public final HashMap<String, Bitmap> bitmapCache;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetectorCompat gestureDetector;
    public Project project;
    public Person person;
    public ScaledBitmap scaled;
    public List<String> photoUrls;
    public int photoIndex;
    /**
     * Fraction between minScale and maxScale, kept across photos; it starts at 0, so the first
     * photo shows at minScale.
     */
    public float scale;
    public ImageView imageView;
    /**
     * The URL getNextPhoto last selected; it is reset to empty once a photo is shown or there is
     * none.
     */
    public String currentUrl = "";
    public PhotoHost host;
    public View rootView;
    public View countView;

    public PhotoView(Context context) {
        this(context, null, 0);
    }

    public PhotoView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetectorCompat(context, new TapListener());
        bitmapCache = new HashMap<String, Bitmap>();
    }

    public void clearCache() {
        bitmapCache.clear();
    }

    /**
     * The host is cast to ChartFragment, so any other PhotoHost throws ClassCastException. This
     * must run before showPerson, which needs countView and imageView.
     */
    public void initialize(Project project, PhotoHost photoHost) {
        this.project = project;
        host = photoHost;
        rootView = ((ChartFragment) host).rootView;
        countView = rootView.findViewById(R.id.imageCount);
        imageView = (ImageView) rootView.findViewById(R.id.ivPhoto);
        imageView.setOnClickListener(new PhotoClickListener(this));
    }

    public void showPerson(Person person) {
        // With the preference off nothing changes, and any earlier photo stays on screen.
        if (AppSettings.preferences.getBoolean("pref_show_photos", false)) {
            photoUrls = person.getPhotoUrlList();
            // Switching to another person clears the old image, so it is not shown for the new
            // person while loading. The same person again keeps the bitmap and restarts at index
            // 0.
            if (this.person != null && this.person != person) {
                setImageBitmap(null);
                currentUrl = "";
            }
            this.person = person;
            photoIndex = 0;
            getNextPhoto();
        }
    }

    public void getNextPhoto() {
        // No photos: both the count label and the photo view are hidden.
        if (photoUrls == null || photoUrls.size() < 1) {
            countView.setVisibility(View.GONE);
            setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            currentUrl = "";
            return;
        }
        String nextUrl = photoUrls.get(photoIndex);
        currentUrl = nextUrl;
        imageView.setVisibility(View.VISIBLE);
        // While showPhotos is false, which a long press sets, the ImageView is made visible but
        // nothing is rendered or loaded.
        if (((ChartFragment) host).state.showPhotos) {
            Bitmap bitmap = bitmapCache.get(photoUrls.get(photoIndex));
            String toast = "getNextPhoto/" + nextUrl;
            // A cache hit is rebuilt at the saved zoom fraction and shown at once. A miss hands
            // this view and the URL to a PhotoLoadTask through C.executeParallel and returns.
            if (bitmap != null) {
                scaled = new ScaledBitmap(bitmap, scale);
                showCurrentPhoto();
            } else {
                if (nextUrl != null) {
                    C.executeParallel(new PhotoLoadTask(this, nextUrl), new String[]{nextUrl});
                    return;
                }
            }
        }
    }

    public final void showMissingFolderDialog(String photoName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is set through the builder's P field; it names the photo that could not be
        // found.
        builder.P.mTitle = context.getString(R.string.dia_cannot_find_photo, photoName);
        builder.setMessage(R.string.dia_q_want_to_select_photo_folder);
        // Yes is handled by a ConfirmDialogListener bound to this view; Cancel only dismisses.
        builder.setPositiveButton(android.R.string.yes, new ConfirmDialogListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public final void showCurrentPhoto() {
        // render creates a new bitmap on every call, including each pinch step.
        setImageBitmap(scaled.render());
        // A label such as "2/5" appears only when there is more than one photo, and
        // HideViewRunnable is posted to run after 3000 ms.
        if (photoUrls != null && photoUrls.size() > 1) {
            ((TextView) countView).setText("" + (photoIndex + 1) + "/" + photoUrls.size());
            countView.setVisibility(View.VISIBLE);

            countView.postDelayed(new HideViewRunnable(this), 3000);
        } else {
            countView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.GONE);
        currentUrl = "";
    }

    public final Bitmap fetchLocal(Uri localUri, String urlStr) {
        Bitmap bitmap = null;
        // The name is joined to the folder URI as plain text, so it must already be relative and
        // encoded.
        Uri fullUri = Uri.parse(localUri.toString() + urlStr);
        // The stream is closed by try-with-resources. Any IOException or RuntimeException from the
        // resolver or decoder is logged and yields null.
        try (InputStream is = context.getContentResolver().openInputStream(fullUri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException | RuntimeException e) {
            Log.w("PhotoView", "Cannot fetch local photo/"
                    + e.getMessage());
        }

        return bitmap;
    }

    public final Bitmap fetchRemote(Uri url) {
        Bitmap bitmap = null;
        String urlStr = url.toString();
        try {
            URL photoUrl = new URL(urlStr);
            URLConnection conn = photoUrl.openConnection();
            // Connecting and reading each give up after 5 s; failures are logged and return null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            Log.w("PhotoView", "Cannot fetch photo by URL/" +
                    e.getMessage());
        }
        return bitmap;
    }

    /**
     * Marker type; the code casts implementations to ChartFragment.
     */
    public static interface PhotoHost {

    }

    public class PhotoRef {
        public final Bitmap bitmap;

        public PhotoRef(Bitmap bitmap, boolean missing, String name) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Holds a bitmap with its zoom limits. minScale makes the shorter side 130 dp. maxScale fits
     * the whole bitmap in the root view, or with circular crop makes the shorter side fill the
     * limiting dimension.
     */
    public class ScaledBitmap {
        public final Bitmap bitmap;
        public final float bitmapHeight;
        public final float bitmapWidth;
        public final float halfSize;
        public final float maxScale;
        public final float minScale;
        public final float viewSize;
        public float currentScale;

        public ScaledBitmap(Bitmap source, float scale) {
            bitmap = source;
            viewSize = (int) ChartConfig.dpToPx(130, context);
            float height = getRootView().getHeight();
            float width = getRootView().getWidth();
            bitmapHeight = source.getHeight();
            bitmapWidth = source.getWidth();
            // Example: a 400x800 bitmap with viewSize 260 px gives minScale 0.65 and halfSize 200.
            if (bitmapHeight > bitmapWidth) {
                minScale = viewSize / bitmapWidth;
                halfSize = bitmapWidth / 2.0f;
            } else {
                minScale = viewSize / bitmapHeight;
                halfSize = bitmapHeight / 2.0f;
            }
            float viewAspect = height / width;
            float bitmapAspect = bitmapHeight / bitmapWidth;
            if (AppSettings.preferences.getBoolean("pref_photo_circular_crop", false)) {
                // In a 1080x1920 root, viewAspect 1.78 is below bitmapAspect 2, so without crop
                // maxScale = 1920 / 800 = 2.4.
                if (viewAspect > bitmapAspect) {
                    this.maxScale = width / Math.min(bitmapHeight, bitmapWidth);
                } else {
                    this.maxScale = height / Math.min(bitmapHeight, bitmapWidth);
                }
            } else {
                if (viewAspect > bitmapAspect) {
                    this.maxScale = width / bitmapWidth;
                } else {
                    this.maxScale = height / bitmapHeight;
                }
            }
            // Maps the saved fraction into the limits: 0.5 gives (2.4 - 0.65) * 0.5 + 0.65 =
            // 1.525.
            currentScale = ((maxScale - minScale) * scale) + minScale;
        }

        public Bitmap render() {
            Bitmap output;
            Canvas canvas;
            if (AppSettings.preferences.getBoolean("pref_photo_circular_crop", false)) {
                // Shorter side times currentScale equals viewSize * currentScale / minScale, so
                // the square output exactly holds the scaled circle. The circle covers the
                // top-left square of the bitmap.
                output = Bitmap.createBitmap(Math.round(viewSize * currentScale / minScale),
                        Math.round(viewSize * currentScale / minScale), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(output);
                canvas.scale(currentScale, currentScale);
                Path path = new Path();
                path.addCircle(halfSize, halfSize, halfSize, Path.Direction.CCW);
                canvas.clipPath(path);
            } else {
                // Without crop, the output holds the whole scaled bitmap.
                output = Bitmap.createBitmap(
                        Math.round(currentScale * bitmapWidth),
                        Math.round(currentScale * bitmapHeight),
                        Bitmap.Config.ARGB_8888);
                canvas = new Canvas(output);
                canvas.scale(currentScale, currentScale);
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
            return output;
        }
    }

    private class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            ScaledBitmap scaledBitmap = PhotoView.this.scaled;
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            float newScale = scaledBitmap.currentScale * scaleFactor;
            // The new zoom is clamped to the limits; the fraction is then recomputed so later
            // photos reuse it.
            if (newScale < scaledBitmap.minScale) {
                scaledBitmap.currentScale = scaledBitmap.minScale;
            } else if (newScale > scaledBitmap.maxScale) {
                scaledBitmap.currentScale = scaledBitmap.maxScale;
            } else {
                scaledBitmap.currentScale = newScale;
            }
            PhotoView photoView = PhotoView.this;
            photoView.scale = (scaledBitmap.currentScale -
                    scaledBitmap.minScale) / (scaledBitmap.maxScale -
                    scaledBitmap.minScale);
            PhotoView.this.showCurrentPhoto();
            return true;
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            ((ChartFragment) host).state.showPhotos = false;
            PhotoView.this.setImageBitmap(null);
            PhotoView.this.countView.setVisibility(View.GONE);
            PhotoView.this.getNextPhoto();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PhotoView.this.photoUrls != null && PhotoView.this.photoUrls.size() > 1) {
                // Advances cyclically, so with three photos index 2 wraps to 0. A single photo is
                // simply shown again.
                PhotoView.this.photoIndex = (PhotoView.this.photoIndex + 1) % PhotoView.this.photoUrls.size();
            }
            PhotoView.this.getNextPhoto();
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Both detectors see every event before super does. The event counts as consumed if any of
        // the three used it.
        boolean scaleProcessed = scaleDetector.onTouchEvent(motionEvent);
        boolean tapProcessed = gestureDetector.mImpl.onTouchEvent(motionEvent);
        boolean processed = scaleProcessed || tapProcessed;
        return super.onTouchEvent(motionEvent) || processed;
    }
}
