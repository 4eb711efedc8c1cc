/*
 * Runs a Google Play purchase for the game. runBillService stores the StoreProxy in mItem,
 * connects the BillingClient and launches the flow for its product id. onPurchasesUpdated then
 * consumes each bought purchase and, once consumption succeeds, hands its JSON and SKU to mItem.
 * Every failure (setup, launch, update or consume) goes through cancelPurchase, which reports
 * onClose(false); the inherited bKeepConn is cleared on success and on failure alike.
 */
package velnerel.lib;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Buys the game's items through Google Play billing. The items are bought again and again, so each
 * completed purchase is consumed before the game hears of it.
 */
public class BillingActivity extends GooglePlusActivity implements PurchasesUpdatedListener {

	private BillingClient mBillingClient;
	private StoreProxy mItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering this activity as listener sends every purchase result to onPurchasesUpdated.
		mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
	}

	/**
	 * Called through the handler's SHOW_PURCHASEDIALOG message with the StoreProxy that doPurchase
	 * built; buys item.strPID.
	 */
	public void runBillService(Object obj) {
		mItem = (StoreProxy) obj;
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int responseCode) {
				// The || short-circuits, so the flow is launched only after a good setup, and a
				// failure at either step cancels.
				if (responseCode != BillingResponse.OK
						|| mBillingClient.launchBillingFlow(BillingActivity.this,
								BillingFlowParams.newBuilder().setSku(mItem.strPID).build()) != BillingResponse.OK) {
					cancelPurchase();
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		// An OK code with a null list also counts as a cancel, since there is nothing to consume.
		if (responseCode != BillingResponse.OK || purchases == null) {
			cancelPurchase();
			return;
		}
		for (final Purchase purchase : purchases) {
			mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(int consumeCode, String purchaseToken) {
					if (consumeCode == BillingResponse.OK) {
						bKeepConn = false;
						mItem.onItemPurchaseComplete(purchase.getOriginalJson(), purchase.getSku());
					} else {
						cancelPurchase();
					}
				}
			});
		}
	}

	// The purchase no longer keeps the connection, and the game hears of the cancel.
	private void cancelPurchase() {
		bKeepConn = false;
		mItem.onClose(false);
	}
}
