/*
 * Opens the input stream for a project's GEDCOM source on a background thread and passes it to a
 * GedcomLoadListener on the main thread. The source is chosen in order: a bundled asset named by
 * treeName, then an https link fetched over the network, then any other URI through the content
 * resolver. Failures are recorded in a FileState, prefixed "asset/" or "dropbox/" except for
 * resolver errors. onPostExecute reports a null stream as an EXCEPTION result carrying that text.
 * The task does not close the stream it passes on.
 */
package app.project.picker;

import android.app.Activity;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import app.gedcom.loader.GedcomLoadListener;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

/**
 * Do file loading ASYNC
 */
public class ProjectLoadTask extends AsyncTask<Void, Void, FileStorage.FileState>
{
    /**
     * Needed only to create the inner FileState instance.
     */
    public final FileStorage owner;
    public final Project project;
    public final Activity activity;
    public final GedcomLoadListener loadListener;

    public ProjectLoadTask(final FileStorage owner, final Project project, final Activity activity, final GedcomLoadListener loadListener)
    {
        this.owner = owner;
        this.project = project;
        this.activity = activity;
        this.loadListener = loadListener;
    }

    @Override
    public FileStorage.FileState doInBackground(Void... voids)
    {
        // FileState is an inner class of FileStorage, so it is created through the owner instance.
        final FileStorage.FileState state = owner.new FileState();
        if(project.useAsset)
        {
            final AssetManager assets = activity.getAssets();
            try
            {
                // treeName serves as the asset path, as with the demo project "Kings and Queens of
                // Europe.ged".
                state.stream = new BufferedInputStream(assets.open(project.treeName));
            } catch (IOException e)
            {
                // A missing asset gives "asset/" followed by the exception's message.
                state.error = "asset/" + e.getMessage();
            }
        }
        else
        {
            // A project with no URI and no asset returns a state with a null stream and an empty
            // error. It is reported as an exception with an empty message.
            final Uri uri = project.uriString != null ? Uri.parse(project.uriString) : null;
            if(uri != null)
            {
                if(URLUtil.isHttpsUrl(uri.toString())) // Dropbox?
                {
                    try
                    {
                        // request the direct download instead of the preview page
                        final String dropboxUrl = uri.toString().replace("dl=0", "dl=1");

                        final URL url = new URL(dropboxUrl);
                        final URLConnection urlConnection = url.openConnection();
                        // These are the same 5000 ms limits used by the reachability check in
                        // FileHelperImpl.
                        urlConnection.setConnectTimeout(5000);
                        urlConnection.setReadTimeout(5000);
                        state.stream = new BufferedInputStream(urlConnection.getInputStream());
                    }
                    catch (IOException e)
                    {
                        state.error = "dropbox/" + e.getMessage();
                    }

                }
                else
                {
                    try
                    {
                        InputStream input = activity.getContentResolver().openInputStream(uri);
                        // A null stream with no exception gives an error result with an empty
                        // message.
                        if (input != null)
                        {
                            state.stream = new BufferedInputStream(input);
                        }
                    }
                    catch (FileNotFoundException | SecurityException e)
                    {
                        // Unlike the other two branches, the message is stored without a prefix.
                        state.error = e.getMessage();
                    }
                }
            }
        }

        return state;
    }

    @Override
    public void onPostExecute(FileStorage.FileState state)
    {
        if(state.stream != null)
        {
            // The stream is handed over still open; this task never closes it.
            loadListener.onStreamReady(state.stream, null, project);
        }
        else
        {
            // The error text goes to the listener as it is; it is empty when no exception was
            // recorded.
            loadListener.onLoadResult(new LoadingResult(LoadingResult.Code.EXCEPTION, state.error), project);
        }
    }


}
