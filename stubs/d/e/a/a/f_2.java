// Stand-in for async-http's AsyncHttpResponseHandler: the real 1.4.9 handler, answering through a(...).
package d.e.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class f_2 extends AsyncHttpResponseHandler {

    /** Success: status, headers, body. */
    public abstract void a(int statusCode, e.a.a.a.d_2[] headers, byte[] body);

    /** Failure: status, headers, body, cause. */
    public abstract void a(int statusCode, e.a.a.a.d_2[] headers, byte[] body, Throwable error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        a(statusCode, convert(headers), body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, convert(headers), body, error);
    }

    private static e.a.a.a.d_2[] convert(Header[] headers) {
        if (headers == null) {
            return null;
        }
        e.a.a.a.d_2[] out = new e.a.a.a.d_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new e.a.a.a.d_2(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }
}
