package app.billing;

import app.main.core.AppSettings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One static HTTP client is shared by every caller.
 */
public class ApiClient {
    public static AsyncHttpClient httpClient = new AsyncHttpClient();

    public static void sendGetRequest(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = ApiClient.httpClient;
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
        // The REST paths start with "/" and go to apiUrl, read per call so a changed setting holds.
        ApiClient.httpClient.post(AppSettings.apiUrl + path, params, responseHandler);
    }
}
