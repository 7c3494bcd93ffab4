package no.landalix.rootsmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.chart.panel.ChartFragment;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** Trees from Dropbox links: the chooser hands back an https link to a file host on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
    /**
     * Bound to port 0, so the OS chooses a free port; chooseLink reads the actual port back from
     * getAddress.
     */
    private HttpsServer host;
    private File shared;
    /**
     * Saved in startHost and put back in stopHost, because the default socket factory is JVM-wide
     * and would otherwise carry into later tests.
     */
    private SSLSocketFactory previous;

    /** A file host with a certificate made now for 127.0.0.1, which this JVM's https connections trust. */
    @Before
    public void startHost() throws Exception {
        shared = Files.createTempDirectory("shared").toFile();
        File keys = new File(shared, "host.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "host", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret")
                .inheritIO().start();
        // A nonzero exit code fails setup before the keystore is read.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore initialises the trust managers, so the self-signed certificate is its
        // own trust anchor for this context.
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use its default source.
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        host = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.setHttpsConfigurator(new HttpsConfigurator(tls));
        host.createContext("/s/", exchange -> {
            // substring(3) drops the leading "/s/", so /s/family.ged maps to family.ged in the
            // shared folder; a query such as ?dl=0 is not part of getPath.
            File file = new File(shared, exchange.getRequestURI().getPath().substring(3));
            // A response length of -1 means no body is sent. It is used for every HEAD request and
            // for 404, so only a GET of an existing file streams bytes.
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, head ? -1 : file.length());
                if (!head) try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            // Closing the exchange ends the response on every path, including 404, where no body
            // stream was opened.
            exchange.close();
        });
        host.start();
        previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopHost() {
        host.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previous);
    }

    /** Hands back the chooser's result: the https link of a shared file. */
    private void chooseLink(MainActivity activity, String name) {
        Bundle file = new Bundle();
        file.putParcelable("uri", Uri.parse("https://127.0.0.1:" + host.getAddress().getPort() + "/s/" + name + "?dl=0"));
        file.putString("name", name);
        // The chooser result is an array of bundles under EXTRA_CHOOSER_RESULTS, returned with
        // request code 98; each bundle holds the link as "uri" and the file name as "name", and
        // here the array has one file.
        activity.onActivityResult(98, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CHOOSER_RESULTS", new Bundle[] {file}));
    }

    @Test
    public void dropboxLinkLoadsTree() throws Exception {
        File file = new File(shared, "family.ged");
        Files.copy(TestSupport.gedFile("family.ged").toPath(), file.toPath());
        MainActivity activity = TestSupport.start();
        TestSupport.chooseSource(activity, 1);
        // Source 1 in the import dialog starts the Dropbox chooser with its GET_PREVIEW action.
        assertEquals("com.dropbox.android.intent.action.GET_PREVIEW",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        chooseLink(activity, "family.ged");
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("Ola Nordmann"));

        // The row's reload button checks the link: the tree reloads, or "File not found" once it is gone.
        activity.onBackPressed();
        TestSupport.idle();
        // While the file exists, the reload button fetches it again and the chart returns.
        TestSupport.row(activity, "family.ged").findViewById(R.id.refreshButton).performClick();
        TestSupport.waitFor(() -> TestSupport.top(activity) instanceof ChartFragment);

        // Once the file is deleted the host answers 404, so the reload shows the "File not found"
        // dialog and the project list stays on top.
        file.delete();
        activity.onBackPressed();
        TestSupport.idle();
        TestSupport.row(activity, "family.ged").findViewById(R.id.refreshButton).performClick();
        TestSupport.waitFor(() -> "File not found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertTrue(TestSupport.top(activity) instanceof app.ui.ProjectListFragment);
    }
}
