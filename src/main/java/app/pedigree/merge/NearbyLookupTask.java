/*
 * Runs GeoCoderImpl.lookupAddresses for query, capped at limit, on a background thread. On the UI
 * thread it then passes the results to PlaceEditFragment.onAddressesFound together with the
 * activity of the geocoder's listener. An IOException prints its stack trace and yields null, and
 * a null result is not passed on.
 */
package app.pedigree.merge;

import android.location.Address;
import android.os.AsyncTask;

import app.billing.ActionTarget;
import app.ui.PlaceEditFragment;

import java.io.IOException;
import java.util.List;

import no.landalix.rootsmap.model.running.GeoCoderImpl;

public class NearbyLookupTask extends AsyncTask<Void, Integer, List<Address>> {
    public final GeoCoderImpl geoCoder;
    public final String query;
    public final int limit;

    public NearbyLookupTask(GeoCoderImpl geoCoder, String query, int limit) {
        this.geoCoder = geoCoder;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public List<Address> doInBackground(Void... params) {
        List<Address> result;
        try {
            result = GeoCoderImpl.lookupAddresses(geoCoder, query, limit);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void onPostExecute(List<Address> result) {
        if (result != null) {
            // The geocoder's listener must be an ActionTarget or this cast throws.
            ActionTarget target = (ActionTarget) geoCoder.listener;
            PlaceEditFragment.onAddressesFound(target.activity, result);
        }
    }
}
