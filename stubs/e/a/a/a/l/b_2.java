// Stand-in for httpclient's HttpParams: a view that reads and writes a real client's parameters.
package e.a.a.a.l;

import cz.msebera.android.httpclient.params.AbstractHttpParams;
import cz.msebera.android.httpclient.params.HttpParams;

public class b_2 extends AbstractHttpParams {
    private final HttpParams params;

    public b_2(HttpParams params) {
        this.params = params;
    }

    @Override
    public Object getParameter(String name) {
        return params.getParameter(name);
    }

    @Override
    public HttpParams setParameter(String name, Object value) {
        params.setParameter(name, value);
        return this;
    }

    @Override
    public HttpParams copy() {
        return new b_2(params.copy());
    }

    @Override
    public boolean removeParameter(String name) {
        return params.removeParameter(name);
    }
}
