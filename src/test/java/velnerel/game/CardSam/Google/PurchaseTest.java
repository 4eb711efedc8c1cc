/*
 * Drives purchases through MainActivity and BillingActivity with a BillingClient that pays only
 * after payNextPurchase. A paid purchase must be consumed and reported as GoogleInAppResult, and
 * an unpaid one as GoogleInAppCancel. On a device whose running processes trip the root check, the
 * game gets the cancel and a toast, and no purchase starts.
 */
package velnerel.game.CardSam.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import velnerel.lib.StoreProxy;

/** Purchases begin behind the root check, with the StoreProxy that doPurchase builds. */
public class PurchaseTest extends AppTestBase {

	/**
	 * Builds the proxy from the static item id and price tables at index nType.
	 */
	static StoreProxy item(int nType) {
		StoreProxy item = new StoreProxy();
		item.strPID = MainActivity.strItemID[nType];
		item.nPrice = MainActivity.nItemPrice[nType];
		item.nType = nType;
		item.strItemName = "";
		return item;
	}

	@Test
	public void paidPurchaseIsConsumedAndReported() throws Exception {
		MainActivity a = launch();
		StoreProxy item = item(2);
		BillingClient.payNextPurchase();
		a.showPurchaseDialog(item);
		idle();

		List<String> results = messages();
		String result = results.get(results.size() - 1);
		assertTrue(result, result.startsWith("GoogleInAppResult("));
		// The fields are joined by a backspace character: the purchase JSON, the item type, then
		// the product id, so item 2 yields "2" and cardsam_google_003.
		String[] fields = result.substring("GoogleInAppResult(".length(), result.length() - 1).split("\b");
		assertEquals("2", fields[1]);
		assertEquals("cardsam_google_003", fields[2]);
		JSONObject data = new JSONObject(fields[0]);
		assertEquals("cardsam_google_003", data.getString("productId"));
		// The token in the purchase JSON is the one BillingClient logged as consumed, exactly
		// once.
		assertEquals(Collections.singletonList(" " + data.getString("purchaseToken")), logs("BillingClient", "consumed"));
		assertTrue(item.bSuccess);
	}

	@Test
	public void unpaidPurchaseIsCancelled() {
		MainActivity a = launch();
		StoreProxy item = item(0);
		// Without payNextPurchase the flow ends unpaid, so the item is cancelled.
		a.showPurchaseDialog(item);
		idle();
		assertTrue(messages().contains("GoogleInAppCancel()"));
		assertFalse(item.bSuccess);
	}

	@Test
	public void rootedDeviceGetsNoPurchase() {
		MainActivity a = launch();
		ActivityManager.RunningAppProcessInfo freedom = new ActivityManager.RunningAppProcessInfo("x.freedom", 1, null);
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(freedom));
		a.doPurchase(2);
		// The cancel is sent at once, before the looper runs and shows the toast.
		assertEquals(Collections.singletonList("GoogleInAppCancel()"), messages());
		idle();
		assertEquals(a.getString(R.string.strRooting), ShadowToast.getTextOfLatestToast());
		// A purchase would have been cancelled once more by now.
		assertEquals(Collections.singletonList("GoogleInAppCancel()"), messages());
	}
}
