package app.main.core;

import app.billing.ActionTarget;
import app.chart.panel.ChartFragment;
import app.ui.AboutFragment;
import app.ui.InfoFragment;
import app.ui.PersonListFragment;
import app.ui.PlaceEditFragment;
import app.ui.ProjectListFragment;
import app.ui.SettingsFragment;
import no.landalix.rootsmap.fragments.WebFragment;

/**
 * Everything the fragments and the presenter ask of MainActivity: each host interface they cast
 * the activity to, and the calls that no host interface declares.
 */
public interface UiCallbacks extends ActionTarget.ProjectView, InfoFragment.InfoHost, PersonListFragment.Host,
        PlaceEditFragment.PlaceEditHost, SettingsFragment.SettingsHost, ProjectListFragment.ProjectListListener,
        AboutFragment.AboutListener, WebFragment.WebFragmentListener, ChartFragment.CentralControl {

    /**
     * No host interface declares this. UpgradeHelpListener calls it to open the full-version page.
     */
    void showPremiumPage(String anchor);
}
