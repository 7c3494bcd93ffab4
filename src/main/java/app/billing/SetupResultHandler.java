/*
 * Handles the result code of billing setup. On code 0 it queries every owned in-app item page by
 * page and sets the SessionState's purchased flag from the product ids found; any other code is
 * ignored. The labeled query block always leaves allPurchases set, either to a full list with code
 * 0 or to a null list with an error code. The model's dirty flag and the upgrade entry are then
 * updated from the result.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.pedigree.merge.PedigreeFragment;
import app.ui.ProjectListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupResultHandler implements d.a.a.a.f_2 {

	public final SessionState manager;

	public SetupResultHandler(final SessionState manager) {
		this.manager = manager;
	}

	@Override
	public void a(final int billingResponseCode) {

		if (billingResponseCode == 0) {
			// The billing client is ready. Query the owned in-app items:
			final d.a.a.a.e_2 client = (d.a.a.a.e_2)manager.billingClient;
			d.a.a.a.j.a_2 allPurchases;
			// Every exit from this block assigns allPurchases, so the code after it can always
			// read allPurchases.a.
			query: {
				if (!client.b()) {
					allPurchases = new d.a.a.a.j.a_2(-1, null);
				}
				else if (!TextUtils.isEmpty("inapp")) {
					d.a.a.b.a_2.b("BillingClient",
							"Querying owned items, item type: " + "inapp" + "; history: " + false);
					final List<d.a.a.a.j> ownedPurchases = new ArrayList<>();
					// A null token requests the first page, and each page's
					// INAPP_CONTINUATION_TOKEN is sent back until it comes back empty. Example: a
					// page with two items and token t, then a page with one item and no token,
					// gives three purchases and code 0.
					String continuationToken = null;
					RemoteException error;
					while (true) {
						Bundle ownedItems;
						try {
							ownedItems = ((d.a.c.a.a_2.a_3.a_4)client.d_4).a(3,
									client.c.getPackageName(), "inapp", continuationToken);
						}
						catch (final RemoteException e) {
							error = e;
							// Leaving the while loop this way skips to the reconnect message and
							// code -1; purchases gathered from earlier pages are dropped.
							break;
						}
						if (ownedItems == null) {
							d.a.a.b.a_2.c("BillingClient", "queryPurchases got null owned items list");
							allPurchases = new d.a.a.a.j.a_2(6, null);
							break query;
						}
						final int responseCode = d.a.a.b.a_2.a(ownedItems, "BillingClient");
						// A null bundle, a nonzero code, missing keys, a null list or an
						// undecodable purchase all end the query with a null list, so purchased
						// becomes false below.
						if (responseCode != 0) {
							d.a.a.b.a_2.c("BillingClient", "getPurchases() failed. Response code: " + responseCode);
							allPurchases = new d.a.a.a.j.a_2(responseCode, null);
							break query;
						}
						if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
								&& ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
								&& ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
							final ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
							final ArrayList<String> purchaseData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							final ArrayList<String> signatures = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
							if (skus == null) {
								d.a.a.b.a_2.c("BillingClient",
										"Bundle returned from getPurchases() contains null SKUs list.");
								allPurchases = new d.a.a.a.j.a_2(6, null);
								break query;
							}
							if (purchaseData == null) {
								d.a.a.b.a_2.c("BillingClient",
										"Bundle returned from getPurchases() contains null purchases list.");
								allPurchases = new d.a.a.a.j.a_2(6, null);
								break query;
							}
							if (signatures == null) {
								d.a.a.b.a_2.c("BillingClient",
										"Bundle returned from getPurchases() contains null signatures list.");
								allPurchases = new d.a.a.a.j.a_2(6, null);
								break query;
							}
							// The three lists are read by the same index, so skus and signatures
							// must be at least as long as purchaseData.
							for (int i = 0; i < purchaseData.size(); i++) {
								final String json = purchaseData.get(i);
								final String signature = signatures.get(i);
								d.a.a.b.a_2.b("BillingClient", "Sku is owned: " + skus.get(i));
								d.a.a.a.j purchase;
								try {
									purchase = new d.a.a.a.j(json, signature);
								}
								catch (final JSONException e) {
									d.a.a.b.a_2.c("BillingClient",
											"Got an exception trying to decode the purchase: " + e);
									allPurchases = new d.a.a.a.j.a_2(6, null);
									break query;
								}
								final JSONObject parsed = purchase.c;
								// An empty token is only logged; the purchase is still kept.
								if (TextUtils.isEmpty(parsed.optString("token", parsed.optString("purchaseToken")))) {
									d.a.a.b.a_2.c("BillingClient", "BUG: empty/null token!");
								}
								ownedPurchases.add(purchase);
							}
							continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
							d.a.a.b.a_2.b("BillingClient", "Continuation token: " + continuationToken);
							if (TextUtils.isEmpty(continuationToken)) {
								allPurchases = new d.a.a.a.j.a_2(0, ownedPurchases);
								break query;
							}
							continue;
						}
						d.a.a.b.a_2.c("BillingClient",
								"Bundle returned from getPurchases() doesn't contain required fields.");
						allPurchases = new d.a.a.a.j.a_2(6, null);
						break query;
					}
					d.a.a.b.a_2.c("BillingClient",
							"Got exception trying to get purchases: " + error + "; try to reconnect");
					allPurchases = new d.a.a.a.j.a_2(-1, null);
				}
				else {
					d.a.a.b.a_2.c("BillingClient", "Please provide a valid SKU type.");
					allPurchases = new d.a.a.a.j.a_2(5, null);
				}
			}
			final List<d.a.a.a.j> purchaseList = allPurchases.a;
			// Check all purchases:
			final List<String> skuList = new ArrayList<>();
			// On any failed query purchaseList is null, skuList stays empty and the flag is
			// cleared, overriding the value the constructor was given.
			if (purchaseList != null) {
				for (final d.a.a.a.j purchase : purchaseList) {
					final String productId = purchase.c.optString("productId");
					skuList.add(productId);
				}
			}
			// Check if the full version is there:
			if (skuList.contains("v2_full") || skuList.contains("premium.1")) {
				manager.purchased = true;
				final String m = "owned skus/" + skuList;
			}
			else {
				manager.purchased = false;
			}
			final SessionState.BillingOwner o = manager.listener;
			final boolean p = manager.isPurchased();
			final ActionTarget a = (ActionTarget)o;

			final PedigreeFragment ped = (PedigreeFragment)a.model;
			// dirty mirrors the flag, and the upgrade entry is shown only when nothing was
			// purchased.
			ped.dirty = p;
			ProjectListFragment.setUpgradeVisible(a.activity, p == false);

		}
	}
}
