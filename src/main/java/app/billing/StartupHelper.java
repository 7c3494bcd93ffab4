package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.google.android.gms.common.GoogleApiAvailability;

import a.b.i.a.C;
import app.main.core.AppSettings;

public class StartupHelper {

	public class StartupState {
	}

	public final Activity activity;

	public StartupHelper(final Activity activity) {
		this.activity = activity;
		// if there is no version number in shared preferences, this is a first run:
		if (AppSettings.preferences.getString("version", "").equals("")) {
			final SharedPreferences.Editor edit = AppSettings.preferences.edit();
			edit.putString("firstRunVersion", C.versionName());
			edit.apply();

			// Check Google Play services and let them handle some of the error codes:
			final int errorCode = GoogleApiAvailability.INSTANCE.isGooglePlayServicesAvailable(activity);
			// Only codes 1, 2, 3 and 9 are passed on to be handled; any other code is ignored.
			switch (errorCode) {
			case 1:
			case 2:
			case 3:
			case 9:
				GoogleApiAvailability.INSTANCE.showErrorDialogFragment(activity, errorCode);
			}
		}

		// The flag is only ever set, never cleared. With the preference off, the window keeps its
		// default.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			final boolean forceAcceleration = AppSettings.preferences.getBoolean("pref_force_hardware_acceleration", false);
			if (forceAcceleration) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}
	}

	public String getWelcomeUrl(final boolean version2) {
		if (version2 == false) {
			return new StringBuilder()
			.append(AppSettings.serverUrl)
			.append("user/messages/welcome.html").toString();
		}
		else {
			return new StringBuilder()
			.append(AppSettings.serverUrl)
			.append("user/messages/welcome-v2.html").toString();
		}
	}

	public StartupState createState() {
		return new StartupState();
	}

	/**
	 * The same 250 is used in isWithinLimit.
	 */
	public long getDistanceLimit() {
		return 250L;
	}

	/**
	 * The free edition allows distances up to 250 inclusive: 250 passes, 251 fails.
	 */
	public boolean isWithinLimit(final boolean purchased, final int maxDistanceToHome) {

		if (purchased) {
			return true;
		}
		else {
			return maxDistanceToHome <= 250L;
		}
	}

	public long getUnlimitedValue() {
		return -1L;
	}

    public String getEditionName(final boolean purchased) {

        return purchased == true ? "Full" : "Free";
    }

	public boolean isReady() {
		return true;
	}

	/** Refreshes the edition-dependent state; nothing is cached here, so there is nothing to do. */
	public void update() {
	}

	/** Called when the privacy state changes or the app starts fresh; nothing is cached here. */
	public void reset() {
	}
}
