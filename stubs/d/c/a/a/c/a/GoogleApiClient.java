// Stand-in for Play services' GoogleApiClient (readable name; the obfuscated one is d.c.a.a.c.a.c_2).
package d.c.a.a.c.a;

import d.c.a.a.c.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
