// Stand-in for the merged static holder: library helpers as stand-ins, plus the app's own helpers doing real work.
package a.b.i.a;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.MetadataField;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.internal.LogicalFilter;
import com.google.android.gms.drive.query.internal.Operator;
import com.google.android.gms.internal.maps.BitmapDescriptorFactoryProxy;
import com.google.android.gms.maps.internal.CameraUpdateFactoryProxy;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.gdrive.GdriveSync;
import app.gdrive.IgnoringFailureListener;
import app.gdrive.ProjectRepository;
import app.gdrive.SaveOnSuccess;

/**
 * Library helpers: support (tooltip, parallel AsyncTask), Play services (preconditions, pending results, tasks),
 * Drive filters, maps-utils computeOffset. App helpers: version name, soft keyboard,
 * network check, HSV colour, HTML text, saving JSON to Drive.
 */
public final class C {
    /** CameraUpdateFactory's delegate. */
    public static ICameraUpdateFactoryDelegate cameraUpdateFactory = new CameraUpdateFactoryProxy();
    /** BitmapDescriptorFactory's delegate. */
    public static IBitmapDescriptorFactoryDelegate bitmapDescriptorFactory = new BitmapDescriptorFactoryProxy();

    /** The app's version name, from its manifest. */
    public static String versionName() {
        Context context = ActivityThread.currentApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hides the soft keyboard. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** TooltipCompat.setTooltipText */
    public static void setTooltipText(View view, CharSequence text) {
        // Calls View.setTooltipText directly, which exists only from API 26; TooltipCompat falls
        // back to its own handler on older versions.
        view.setTooltipText(text);
    }

    /** AsyncTaskCompat.executeParallel */
    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> executeParallel(AsyncTask<P, ?, ?> task, P... params) {
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** Colour from hue (degrees), saturation and value. */
    public static int hsvToColor(float hue, float saturation, float value) {
        return Color.HSVToColor(new float[] {hue, saturation, value});
    }

    /** SphericalUtil.computeOffset: the point distance metres from from, heading degrees clockwise from north. */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angle = distance / 6371009.0;
        double h = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double sinLat = Math.sin(lat) * Math.cos(angle) + Math.cos(lat) * Math.sin(angle) * Math.cos(h);
        double dLng = Math.atan2(Math.sin(h) * Math.sin(angle) * Math.cos(lat), Math.cos(angle) - Math.sin(lat) * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), from.longitude + Math.toDegrees(dLng));
    }

    /** Text with HTML markup. */
    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Saves content as JSON under fileName in the Drive work folder: looks the title up, then SaveOnSuccess creates or updates it. */
    public static void saveJsonToDrive(Object content, String fileName, ProjectRepository owner, Activity activity) {
        GdriveSync sync = (GdriveSync) owner;
        List<Filter> filters = new ArrayList<>();
        filters.add(eq(SearchableField.TITLE, fileName));
        filters.add(eq(SearchableField.TRASHED, Boolean.FALSE));
        filters.add(eq(GdriveSync.kinsmapKey, "v1"));
        Query query = new Query(new LogicalFilter(Operator.AND, filters), null, null,
                Collections.emptyList(), false, new ArrayList<>(), false);
        Task<MetadataBuffer> found = sync.resourceClient.queryChildren(sync.folderId.asDriveFolder(), query);
        found.addOnSuccessListener(activity, new SaveOnSuccess(fileName, content, owner, activity));
        found.addOnFailureListener(activity, new IgnoringFailureListener());
    }

    /** Preconditions.checkNotNull */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Preconditions.checkNotNull */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Preconditions.checkArgument */
    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** Preconditions.checkNotEmpty */
    public static String checkNotEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("empty text");
        }
        return text;
    }

    /** PendingResults.immediatePendingResult */
    public static PendingResult immediatePendingResult(Result result, GoogleApiClient client) {
        // The client argument is ignored and a null result is not rejected here; Play services
        // checks the result and ties the pending result to the client.
        BasePendingResult pending = new BasePendingResult();
        pending.setResult(result);
        return pending;
    }

    /** ApiExceptionUtil.fromStatus */
    public static Exception fromStatus(Status status) {
        // Returns a plain Exception with only the status code in its message, where Play services
        // returns an ApiException, or a ResolvableApiException when the status has a resolution.
        return new Exception("status " + status.code);
    }

    /** Tasks.forException */
    public static <T> Task<T> forException(Exception e) {
        TaskImpl<T> task = new TaskImpl<>();
        task.setException(e);
        return task;
    }

    /** Tasks.forResult */
    public static <T> Task<T> forResult(T result) {
        TaskImpl<T> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }

    /** Filters.eq on a metadata field */
    public static Filter eq(MetadataField field, Object value) {
        // Filters here are local predicates that compare the value's string form with a metadata
        // property; the Drive API's Filters build query filters that the service applies.
        String wanted = String.valueOf(value);
        return meta -> wanted.equals(meta.getProperty(field.name));
    }

    /** Filters.contains on a metadata field */
    public static Filter contains(MetadataField field, String value) {
        return meta -> meta.getProperty(field.name, "").contains(value);
    }

    /** Filters.eq on a custom property */
    public static Filter eq(CustomPropertyKey key, String value) {
        return meta -> value.equals(meta.getProperty("prop." + key.key));
    }
}
