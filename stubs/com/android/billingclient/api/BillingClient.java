// Stand-in for the Google Play Billing client library (a billing service: not rebuilt here). It
// reaches no store and always answers unpaid: every purchase flow ends cancelled, unless a test's
// own call to payNextPurchase() has made the next one paid. A paid purchase owns the product that
// was asked for under a new purchase token until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean payNext = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Set<String> ownedTokens = new HashSet<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only a test calls this: the next purchase flow is paid instead of cancelled. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always reports OK here without binding to any service, whereas the library's
        // client connects to the Play Store service and can report an error or a disconnection.
        handler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNext) {
            handler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
            return BillingResponse.OK;
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        final Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject().put("productId", params.getSku())
                    .put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis()).toString());
        } catch (JSONException e) {
            return BillingResponse.ERROR;
        }
        ownedTokens.add(token);
        handler.post(() -> listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        // Only tokens issued by this client instance count as owned; the library asks Google Play,
        // so purchases made in an earlier session can be consumed as well.
        final int response = ownedTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        if (response == BillingResponse.OK) {
            Log.i("BillingClient", "consumed " + purchaseToken);
        }
        handler.post(() -> consumeListener.onConsumeResponse(response, purchaseToken));
    }
}
