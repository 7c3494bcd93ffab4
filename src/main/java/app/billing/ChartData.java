/*
 * Combines the presenter, model, host and controller interfaces of several fragments, plus
 * PurchaseEvents, into one type that a single object can implement for all of them.
 */
package app.billing;

import app.chart.panel.ChartFragment;
import app.ui.AboutFragment;
import app.ui.InfoFragment;
import app.ui.PersonListFragment;
import app.ui.PlaceEditFragment;
import app.ui.ProjectListFragment;
import app.ui.SettingsFragment;

public interface ChartData extends
	PurchaseEvents, ProjectListFragment.ProjectListPresenter,
	PersonListFragment.PersonListModel,
	ChartFragment.ChartHost,
	InfoFragment.Presenter,
	SettingsFragment.SettingsConfig,
	 PlaceEditFragment.PlaceEditController,
	AboutFragment.AboutPresenter {}
