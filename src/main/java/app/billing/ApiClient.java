package app.billing;

import a.b.i.a.C;

import app.main.core.AppSettings;

import com.loopj.android.http.RequestParams;

/**
 * One static HTTP client is shared by every caller.
 */
public class ApiClient {
    public static d.e.a.a.d_2 httpClient = new d.e.a.a.d_2();

    public static void sendGetRequest(String path, RequestParams params, d.e.a.a.f_2 responseHandler) {
        d.e.a.a.d_2 client = ApiClient.httpClient;
        // connect timeout
        client.g = 60000;
        e.a.a.a.l.b_2 httpParams = client.b.q();
        e.a.a.a.e.a.c_2.a(httpParams, (long) client.g);
        C.a(httpParams, client.g);
        // response timeout
        client.h = 60000;
        C.b(client.b.q(), client.h);
        // The REST paths start with "/" and go to apiUrl, read per call so a changed setting holds.
        ApiClient.httpClient.a(AppSettings.apiUrl + path, params, responseHandler);
    }
}
