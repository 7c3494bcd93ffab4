package app.gdrive;

import java.io.BufferedInputStream;

import app.gedcom.loader.GedcomLoadListener;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

/**
 * On success passes a buffered stream plus the contents to the listener, which then owns closing
 * them; on failure reports an EXCEPTION result with the message.
 */
public class ParseResultCallback implements d.c.a.a.j.c_2<d.c.a.a.d.d_2> {
    public final GedcomLoadListener listener;
    public final Project project;

    public ParseResultCallback(GedcomLoadListener listener, Project project) {
        this.listener = listener;
        this.project = project;
    }

    @Override
    public void a(d.c.a.a.j.f_2<d.c.a.a.d.d_2> result) {
        if (result.c()) {
            d.c.a.a.g.e.j contents = (d.c.a.a.g.e.j) result.b();
            BufferedInputStream fileInput = new BufferedInputStream(contents.a());
            listener.onStreamReady(fileInput, contents, project);
        } else {
            Exception e = result.a();
            listener.onLoadResult(
                    new LoadingResult(LoadingResult.Code.EXCEPTION, e.getMessage()), project);
        }
    }
}
