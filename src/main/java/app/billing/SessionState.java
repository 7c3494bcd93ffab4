/*
 * Opens a billing-service connection as soon as it is built and records in purchased whether the
 * full version is owned. startConnection creates the client and either reports a code to a
 * SetupResultHandler at once or binds the Play Store billing service. The handler later queries
 * owned items and overwrites purchased, while a(...) updates it when purchase updates arrive. The
 * listener must also be an ActionTarget, since several steps cast it to reach its connectivity,
 * model and activity.
 */
package app.billing;

import a.b.i.a.C;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import app.pedigree.merge.PedigreeFragment;
import app.ui.ProjectListFragment;

import d.a.a.a.k;

import java.util.List;

/**
 * Connects to Google Play billing and keeps track of whether the full version is purchased.
 */
public class SessionState implements BillingListener, k {

	public interface BillingOwner {
	}

	/**
	 * Replaced by every startConnection call; SetupResultHandler reads it back and casts it to
	 * d.a.a.a.e_2.
	 */
	public d.a.a.a.c_2 billingClient;

	public final BillingOwner listener;
	public final Activity activity;
	public final String sku;
	/** Cache of the results of the last call to the inventory. */
	
	public boolean purchased;

	/**
	 * The listener is cast to ActionTarget here, so any other BillingOwner fails with
	 * ClassCastException. sku is set before startConnection so that a(...) has it to compare
	 * against, and purchased holds this argument until a setup query or purchase update overwrites
	 * it.
	 */
	public SessionState(final BillingOwner listener, final boolean purchased, final Activity activity) {
		this.purchased = purchased;
		this.listener = listener;
		this.activity = activity;
		((ActionTarget)this.listener).connectivity.update();
		sku = "v2_full";
		startConnection();
	}

	public boolean isPurchased() {
		if (purchased) {
			return true;
		}
		return false;
	}

	public final void startConnection() {

		// Checked before any client exists; since activity is final, passing null makes the
		// constructor throw.
		if (activity == null) {
			throw new IllegalArgumentException("Please provide a valid Context.");
		}
		billingClient = new d.a.a.a.e_2(activity, this);

		final SetupResultHandler handler = new SetupResultHandler(this);
		final d.a.a.a.e_2 client = (d.a.a.a.e_2)billingClient;
		// If client.b() is true the handler gets 0 at once. SetupResultHandler only acts on 0, so
		// the 5 and 3 results below leave purchased unchanged.
		if (client.b()) {
			d.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
			handler.a(0);
		}
		else {
			final int state = client.a;
			if (state == 1) {
				d.a.a.b.a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
				handler.a(5);
			}
			else if (state == 3) {
				d.a.a.b.a_2.c("BillingClient",
						"Client was already closed and can't be reused. Please create another instance.");
				handler.a(5);
			}
			else {
				// The state field is set to 1 before binding and stays 1 after a successful bind;
				// every failed path below falls through to reset it to 0.
				client.a = 1;
				final d.a.a.a.b_2 broadcastManager = client.b;
				broadcastManager.a.registerReceiver(broadcastManager.b,
						new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
				final IntentFilter filter = new IntentFilter("proxy_activity_response_intent_action");
				d.a.a.a.i_2.a(client.c).a(client.j, filter);
				d.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
				client.e = client.new a_2(handler, null);
				final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
				serviceIntent.setPackage("com.android.vending");
				// Only the first matching service is used, and it must belong to
				// com.android.vending with a non-null class name; a null or empty list goes
				// straight to the unavailable path.
				final List<ResolveInfo> services = client.c.getPackageManager().queryIntentServices(serviceIntent, 0);
				if (services != null && !services.isEmpty()) {
					final ResolveInfo info = services.get(0);
					final ServiceInfo serviceInfo = info.serviceInfo;
					if (serviceInfo != null) {
						final String packageName = serviceInfo.packageName;
						final String className = info.serviceInfo.name;
						if ("com.android.vending".equals(packageName) && className != null) {
							final ComponentName component = new ComponentName(packageName, className);
							final Intent explicitIntent = new Intent(serviceIntent);
							explicitIntent.setComponent(component);
							explicitIntent.putExtra("libraryVersion", "1.0");
							// Flag 1 is Context.BIND_AUTO_CREATE; on success the result arrives
							// later through the connection object stored in client.e.
							if (client.c.bindService(explicitIntent, client.e, 1)) {
								d.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
								return;
							}
							d.a.a.b.a_2.c("BillingClient", "Connection to Billing service is blocked.");
						}
						else {
							d.a.a.b.a_2.c("BillingClient", "The device doesn't have valid Play Store.");
						}
					}
				}
				client.a = 0;
				d.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
				handler.a(3);
			}
		}
	}

	/**
	 * @return True if billing can be used now, that is, the billing client exists and is ready.
	 */
	public boolean isBillingAvailable() {

		// Short-circuit order means billingClient.b() runs only when the network check passes and
		// the client is non-null.
		final boolean available = C.isNetworkAvailable((android.content.Context) activity)
				&& billingClient != null && billingClient.b();
		final String m = "isBillingAvailable/" + available;
		return available;
	}

	@Override
	public void a(final int responseCode, final List<d.a.a.a.j> purchases) {

		// A nonzero code or a null list leaves purchased as it was. Each item whose productId
		// differs from sku sets purchased to false, and the first match returns with it true:
		// [other, v2_full] ends true, while [other] alone ends false. Only sku counts here, not
		// premium.1.
		if (responseCode == 0 && purchases != null) {
			for (final d.a.a.a.j purchase : purchases) {
				final String productId = purchase.c.optString("productId");
				final String m = "Purchase complete/" + productId;
				purchased = productId.equals(sku);
				if (purchased) {
					// On a match the model is marked dirty, the upgrade entry is hidden and
					// connectivity is refreshed.
					final ActionTarget owner = (ActionTarget)listener;
					((PedigreeFragment)owner.model).dirty = true;
					ProjectListFragment.setUpgradeVisible(owner.activity, false);
					owner.connectivity.update();
					return;
				}
			}
		}
	}
}
