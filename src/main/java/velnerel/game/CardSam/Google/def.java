/*
 * Holds the compile-time constants this build reads: the market code, the ad, push and download
 * identifiers, and the base for alarm request codes. As static final strings and ints, they are
 * inlined wherever they are used.
 */
package velnerel.game.CardSam.Google;

/**
 * This build's settings: the Google Play build (market code 4). The IDs are placeholders, to be
 * replaced with the ones issued for the app.
 */
public class def {
	public static final int TargetMarket = 4;

	public static final String UnityAdsID = "YOUR_UNITY_ADS_ID";
	public static final String UnityZoneID = "YOUR_UNITY_ZONE_ID";
	public static final String Admob_BannerUnitID = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String Admob_InterstitialUnitID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	// Alarm request codes start above this one.
	public static final int CB_ALARM_ID = 1000;

	// Where DownloadActivity gets the new version from the publisher's server.
	public static final String DownloadURL = "YOUR_DOWNLOAD_URL";
}
