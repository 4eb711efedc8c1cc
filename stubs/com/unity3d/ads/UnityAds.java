// Stand-in for Unity Ads (an ad service: not rebuilt here). An ad is ready once the SDK has been
// initialised with a listener; showing one plays no video but tells the listener that it started
// and was watched to the end.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady() {
        // Ready at once and onUnityAdsReady never comes; real ads become ready after downloading.
        return listener != null;
    }

    public static void show(Activity activity, String zoneId) {
        if (listener == null) return;
        listener.onUnityAdsStart(zoneId);
        listener.onUnityAdsFinish(zoneId, FinishState.COMPLETED);
    }
}
