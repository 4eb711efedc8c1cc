// Stand-in for AdMob's interstitial ad (an ad service: not rebuilt here). Loading makes an ad
// ready; showing it uses it up, so the next one has to be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        // Ready at once; the library's ad loads later, asynchronously.
        loaded = adUnitId != null;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
