/*
 * Runs on the main thread after parsing: dismisses the dialog, then applies an OK result, reports
 * ABORTED through onProjectLoadingResult and any other code as a failure.
 */
package app.gedcom.loader;

import app.billing.ActionTarget;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.loading.LoadingResult;

public class ParseResultDispatcher implements Runnable {
    public final GedcomParser parser;

    public ParseResultDispatcher(GedcomParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        this.parser.progress.dismiss();
        if (this.parser.result.code == LoadingResult.Code.OK) {
            // The isPremium argument receives hasIndividuals, which is always true when the code
            // is OK.
            this.parser.applyParsed(this.parser.gedcom, this.parser.hasIndividuals, this.parser.persons, this.parser.extras, this.parser.contents);
        } else if (this.parser.result.code == LoadingResult.Code.ABORTED) {
            ((ActionTarget) parser.owner).onProjectLoadingResult(parser.project, this.parser.result);
        } else {
            ((ActionTarget) parser.owner).onProjectLoadingFailed(parser.project, this.parser.result);
        }
    }
}
