/*
 * Resolves one hard-coded place string to an Address through GeoCoderImpl on a background thread,
 * and records the outcome in the geocoder's shared state field: 1 after a lookup returns, 3 when
 * it throws IOException.
 */
package app.pedigree.merge;

import android.location.Address;
import android.os.AsyncTask;

import java.io.IOException;

import no.landalix.rootsmap.model.running.GeoCoderImpl;

public class AddressLookupTask extends AsyncTask<Void, Integer, Address> {
    public final GeoCoderImpl geoCoder;

    public AddressLookupTask(GeoCoderImpl geoCoder) {
        this.geoCoder = geoCoder;
    }

    @Override
    public Address doInBackground(Void... params) {
        Address address;
        try {
            String place = "Grimstad Norge";
            address = geoCoder.lookupAddress(place);
            geoCoder.state = 1;
        } catch (IOException e) {
            geoCoder.state = 3;
            address = null;
        }
        return address;
    }

    @Override
    public void onPostExecute(Address address) {
        // the looked-up address is not used
    }
}
