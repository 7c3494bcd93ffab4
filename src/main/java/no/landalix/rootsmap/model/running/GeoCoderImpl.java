/*
 * Turns place names into coordinates and coordinates into addresses with Android's Geocoder, and
 * runs batches of location lookups in the background. The constructor checks whether a geocoder is
 * present and records the outcome in state. resolveLocation updates state after each lookup, and
 * checkAvailability turns it into a one-time user message. startLookup checks connectivity and
 * then creates a LookupTask, which drains a queue of MyLoc objects one at a time, writing
 * coordinates and status into each. The task reports progress and the final count to the listener
 * on the UI thread. Static helpers compute distances and format an Address as a comma-separated
 * string.
 */
package no.landalix.rootsmap.model.running;

import a.b.i.a.C;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import app.billing.ActionTarget;

import app.pedigree.merge.AddressLookupTask;
import app.pedigree.merge.MergeHost;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.MyLoc;

public class GeoCoderImpl implements MergeHost {

    private static final String TAG = "GeoCodeImpl";
    public static LatLng ORIGIN = new LatLng(0,0);
    /**
     * Static, so once checkAvailability has returned a message it returns 0 for every instance in
     * the process.
     */
    public static boolean warningShown;

    public Geocoder geocoder;
    public LookupListener listener;
    public final Context context;
    // 2 = geocoder not present
    // 3 = lookup service failed
    public int state;

    /**
     * Passed unchanged into each listener callback so the receiver can tell whose batch the
     * progress or result belongs to.
     */
    public enum LOOKUP_CLIENT {
        INFO_FRAGMENT, LOCATION_IMPL
    }

    public interface LookupListener {
    }

    /**
     * When no geocoder is present, geocoder stays null and state is 2. Instance methods that call
     * geocoder directly must not be used then, and isNetworkAvailable reports false, so
     * startLookup creates no task.
     */
    public GeoCoderImpl(LookupListener listener, Activity context) {
        this.listener = listener;
        this.context = context;
        this.state = 0;
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "geocoder not present");
            this.geocoder = null;
            this.state = 2;
        } else {
            this.geocoder = new Geocoder(context, Locale.getDefault());
            C.executeParallel(new AddressLookupTask(this), new Void[0]);
        }
    }

    /**
     * Returns the first match, or null when there is none, when the service throws IOException, or
     * when the coordinates are rejected as out of range.
     */
    public Address reverseGeocode(LatLng pos) {
        List<Address> match;
        try {
            match = geocoder.getFromLocation(pos.latitude, pos.longitude, 1);
            if (match == null || match.isEmpty()) {
                return null;
            }
            return match.get(0);
        } catch (IOException e) {
            Log.e(TAG, "service not available", e);
        } catch(IllegalArgumentException e) {
            Log.e(TAG, "invalid latlng");
        }
        return null;
    }

    /**
     * Resolves up to maxResults matches for a place name, with one retry as above; geocoder must be
     * non-null, so only call this when state is not 2.
     */
    public static List<Address> lookupAddresses(GeoCoderImpl geoCoder, String locationAddress, int maxResults) throws IOException {
        List<Address> match = geoCoder.geocoder.getFromLocationName(locationAddress, maxResults);
        if (match == null || match.size() == 0) {
            String[] tokens = locationAddress.split(",", 2);
            if (tokens.length > 1) {
                match = geoCoder.geocoder.getFromLocationName(tokens[1], maxResults);
            }
            if (match == null || match.size() == 0) {
                // An empty list becomes null so callers need only a null check.
                match = null;
            }
        }
        return match;
    }

    /**
     * With no match, retries once with everything after the first comma: "Old Church, Bergen,
     * Norway" is retried as " Bergen, Norway", leading space included. A name without a comma gets
     * no retry. Returns null when both attempts fail; an IOException from either call reaches the
     * caller.
     */
    public final Address lookupAddress(String locationAddress) throws IOException {
        List<Address> match = geocoder.getFromLocationName(locationAddress, 1);
        if (match == null || match.size() == 0) {
            String[] tokens = locationAddress.split(",", 2);
            if (tokens.length > 1) {
                match = geocoder.getFromLocationName(tokens[1], 1);
            }
            if (match == null || match.size() == 0) {
                return null;
            }
        }
        return match.get(0);
    }

    /**
     * Only CANDIDATE locations are touched. A hit writes the coordinates and marks the location
     * OK, and a miss marks it LOOKUP_FAILING. On IOException the status stays CANDIDATE and state
     * becomes 3, which checkAvailability reports as a temporary outage.
     */
    public final void resolveLocation(MyLoc loc) {
        if (loc.locStatus != MyLoc.LocStatus.CANDIDATE) {
            return;
        }
        try {
            Address address = lookupAddress(loc.name);
            if (address != null) {
                loc.lat = address.getLatitude();
                loc.lng = address.getLongitude();
                loc.locStatus = MyLoc.LocStatus.OK;
            } else {
                Log.w(TAG, "Failing lookup for: " + loc.name);
                loc.locStatus = MyLoc.LocStatus.LOOKUP_FAILING;
            }
            this.state = 1;
        } catch (IOException e) {
            Log.w(TAG, "Failing lookup for: " + loc.name + "/" + e.getMessage());
            this.state = 3;
        }
    }

    public final boolean isNetworkAvailable() {
        boolean available = false;
        if (geocoder != null) {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A connection that is still being set up already counts as available.
            available = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
        }
        return available;
    }

    /**
     * Reads its queue on the background thread and reports to the outer instance's listener, which
     * each callback casts to ActionTarget.
     */
    public class LookupTask extends AsyncTask<Void,Void,Void> {

        public final Queue<MyLoc> queue;
        public final GeoCoderImpl.LOOKUP_CLIENT client;
        public int count;

        public LookupTask(final Queue<MyLoc> queue, final GeoCoderImpl.LOOKUP_CLIENT client) {
            this.queue = queue;
            this.client = client;
            this.count = 0;
        }

        @Override
        public Void doInBackground(Void... emptyParam) {
            Thread.currentThread().setName("GeoCoderTask");
            // Waits 100 ms before each poll and handles one location per pass. It stops at the
            // first empty poll or after cancellation; an interrupt during the wait is only logged
            // and the loop goes on.
            while(true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.w(TAG, "InterruptedException");
                }
                MyLoc loc = queue.poll();
                if (loc != null) {
                    resolveLocation(loc);
                    publishProgress();
                    // Counts every location taken from the queue, including those whose lookup
                    // failed or threw.
                    count++;
                }
                if (isCancelled() || loc == null) {
                    break;
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread once for each location handled.
         */
        @Override
        public void onProgressUpdate(Void... values) {
            ((ActionTarget) listener).onLookupStarted(client);
        }

        @Override
        public void onPostExecute(Void v) {
            ((ActionTarget) listener).onLookupResult(client, count);
        }

        /**
         * A cancelled task still reports how many locations it handled before stopping.
         */
        @Override
        public void onCancelled() {
            ((ActionTarget) listener).onLookupResult(client, count);
        }
    }

    /**
     * Returns a string resource id for state 2 or 3, otherwise 0, and returns an id at most once
     * per process. The UI-thread check runs only while no warning has been shown, and it throws
     * RuntimeException on any other thread.
     */
    public int checkAvailability() {
        if (!GeoCoderImpl.warningShown) {
            if (Looper.getMainLooper().getThread()!=Thread.currentThread()) {
                throw new RuntimeException ( "must be on UI thread" );
            }
            if (state == 2) {
                warningShown = true;
                return R.string.msg_geocoder_not_available;
            } else if (state == 3) {
                warningShown = true;
                return R.string.msg_geocoder_temporarily_down;
            }
        }
        return 0;
    }

    /**
     * Without network, passes checkAvailability's result to the view's toast and returns null
     * without creating a task. Otherwise it returns the new task so the caller can cancel it.
     */
    public LookupTask startLookup(Queue<MyLoc> queue, LOOKUP_CLIENT client) {
        if (!isNetworkAvailable()) {
            ((ActionTarget) listener).view.showToast(checkAvailability(), 0);
            return null;
        } else {
            LookupTask bgTask = new LookupTask(queue, client);
            C.executeParallel(bgTask, new Void[0]);
            return bgTask;
        }
    }

    /**
     * Returns the distance in meters as a boxed Float, or null when b is null; a must not be null.
     * The array has two slots because Location.distanceBetween also writes the initial bearing
     * when there is room for it.
     */
    public static Float distanceBetween(LatLng a, LatLng b) {
        float[] dist = new float[2];
        if (b != null) {
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, dist);
            return dist[0];
        }
        return null;
    }

    /**
     * Each part is inserted at the front, so the result reads from most specific to country.
     * Example: country "Norway", admin area "Vestland", locality "Bergen" and feature "12" with
     * numericFeatureIsHouseno true build "Bergen, Vestland, Norway, ", which is trimmed to
     * "Bergen, Vestland, Norway".
     */
    public static String formatAddress(Address address, boolean numericFeatureIsHouseno) {
        StringBuilder sb = new StringBuilder();
        appendPart(address.getCountryName(), sb);
        appendPart(address.getAdminArea(), sb);
        appendPart(address.getSubAdminArea(), sb);
        appendPart(address.getLocality(), sb);
        appendPart(address.getSubLocality(), sb);

            if (numericFeatureIsHouseno && TextUtils.isDigitsOnly(address.getFeatureName())) {
                // numeric feature names are left out
            } else {
                appendPart(address.getFeatureName(), sb);
            }

        sb.setLength(sb.length() - 2); // remove last ", "

        return sb.toString();
    }

    /**
     * Skips a part that is null, empty, or already present followed by a comma, so a locality
     * equal to the admin area appears once.
     */
    public static void appendPart(String part, StringBuilder sb) {
        if (part != null && !part.equals("") && sb.lastIndexOf(part + ",") == -1)
            sb.insert(0, part + ", ");
    }

}
