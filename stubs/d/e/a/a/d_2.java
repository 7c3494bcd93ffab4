// Stand-in for async-http's AsyncHttpClient: the real 1.4.9 client under the names the app uses.
package d.e.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.client.HttpClient;

public class d_2 extends AsyncHttpClient {
    /** The underlying HTTP client. */
    public final Http b = new Http(getHttpClient());
    /** Connect and response timeouts in ms; the app writes the matching params through b itself. */
    public int g = DEFAULT_SOCKET_TIMEOUT;
    public int h = DEFAULT_SOCKET_TIMEOUT;

    /** POST url with the params (a stream among them goes as multipart), answering through the handler. */
    public void a(String url, RequestParams params, f_2 handler) {
        post(url, params, handler);
    }

    /** The client's side the app touches: its parameters. */
    public static final class Http {
        private final HttpClient client;

        Http(HttpClient client) {
            this.client = client;
        }

        public e.a.a.a.l.b_2 q() {
            return new e.a.a.a.l.b_2(client.getParams());
        }
    }
}
