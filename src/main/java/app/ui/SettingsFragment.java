/*
 * Shows the preference screen with a toolbar, fills each text or list preference's summary from
 * its value and keeps it current while the view exists. The hosting context must implement
 * SettingsHost, checked in onAttach, and onCreateView reads config from it, so attach must come
 * first. Changes to the theme, language, acceleration or toolbar keys recreate the activity, and
 * the distance key notifies AppSettings.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.main.core.AppSettings;
import app.billing.ActionTarget;
import no.landalix.rootsmap.R;

public class SettingsFragment extends PreferenceFragment
implements SharedPreferences.OnSharedPreferenceChangeListener {

	public interface SettingsConfig {
	}

	public interface SettingsHost {

		void onBackPressed();

		SettingsConfig getChartData();
	}

	public SettingsConfig config;
	public Context context;
	public SettingsHost host;
	public View rootView;

	/**
	 * Walks categories and nested screens depth first, so every leaf preference gets its summary.
	 */
	public final void updateSummaries(final Preference preference) {

		if (preference instanceof PreferenceCategory) {
			final PreferenceCategory category = (PreferenceCategory)preference;
			for (int i = 0; i < category.getPreferenceCount(); i++) {
				updateSummaries(category.getPreference(i));
			}
		}
		else if (preference instanceof PreferenceScreen) {
			final PreferenceScreen screen = (PreferenceScreen)preference;
			for (int i = 0; i < screen.getPreferenceCount(); i++) {
				updateSummaries(screen.getPreference(i));
			}
		}
		else {
			updateSummary(preference);
		}
	}

	/**
	 * Other preference types keep the summary from the XML; a null preference matches neither
	 * branch and is ignored.
	 */
	public final void updateSummary(final Preference preference) {

		if (preference instanceof EditTextPreference) {
			final EditTextPreference editTextPref = (EditTextPreference)preference;
			preference.setSummary(editTextPref.getText());
		}
		else if (preference instanceof ListPreference) {
			final ListPreference listPref = (ListPreference)preference;
			if (listPref.getEntry() != null) { // May be null if the entries are empty.
				preference.setSummary(listPref.getEntry().toString());
			}
		}

	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// From API 23 the framework calls onAttach(Context), which reaches this method through
		// super, so the guard keeps attachContext from running twice.
		if (android.os.Build.VERSION.SDK_INT < 23) {
			attachContext(activity);
		}
	}

	@TargetApi(23)
	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		attachContext(context);
	}

	public final void attachContext(final Context context) {
		this.context = context;
		try {
			host = (SettingsHost)context;
		}
		catch (final ClassCastException e) {
			// Rethrown with the context's name so the missing interface is clear.
			throw new ClassCastException(context.toString() + " must implement " +
					SettingsHost.class.getName());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_preferences, container, false);

		config = host.getChartData();

		// Skips reloading the XML when the view is rebuilt, which would otherwise add every
		// preference again.
		if (getPreferenceScreen() == null) {
			addPreferencesFromResource(R.xml.preferences);
		}

		// Set the correct summary texts, if not already set through the XML:
		final SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		// Registered here and removed in onDestroyView, so summaries follow changes only while the
		// view exists.
		prefs.registerOnSharedPreferenceChangeListener(this);
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			updateSummaries(getPreferenceScreen().getPreference(i));
		}

		final Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);

		toolbar.setTitle(R.string.mnu_settings);

		toolbar.inflateMenu(R.menu.toolbar_preference);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				return onHelpMenuItem(item);
			}
		});
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				host.onBackPressed();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroyView();
	}

	/** React to preference changes: */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
		// findPreference returns null for keys not on this screen, and updateSummary ignores null.
		updateSummary(findPreference(key));
		// The flag goes into AppSettings.preferences, not the prefs passed in; StartupHelper reads it
		// from there.
		if (key.equals("pref_force_hardware_acceleration")) {
			final SharedPreferences.Editor edit = AppSettings.preferences.edit();
			edit.putBoolean("userChangedHardwareAcceleration", true);
			edit.apply();
		}
		if (key.equals("pref_theme")
				|| key.equals("pref_language")
				|| key.equals("pref_force_hardware_acceleration")
				|| key.equals("pref_transparent_toolbar")) {
			((Activity)context).recreate(); // it would be better to recreate only this fragment.
		}
		else if (key.equals("pref_distance_to_furthest_location")) {
			// Distance changes are passed on without recreating the activity.
			AppSettings.onDistanceChanged();
		}
	}

	public final boolean onHelpMenuItem(final MenuItem item) {

		if (item.getItemId() == R.id.btn_help) {
			((ActionTarget)config).updateNetworkState();
			return true;
		}
		return false;
	}
}
