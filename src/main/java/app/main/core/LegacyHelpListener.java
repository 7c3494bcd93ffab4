package app.main.core;

import no.landalix.rootsmap.MainActivity;

/**
 * Help button of the two-line import dialog; does the same as the three-line one.
 */
public class LegacyHelpListener extends GedcomMenuHelpListener {

    /**
     * No overrides, so the click opens the getstarted anchor.
     */
    public LegacyHelpListener(MainActivity activity) {
        super(activity);
    }
}
