/*
 * Runs the Unity game player as a single Android activity and connects it to the platform.
 * Unity-side code calls the public methods here, and results go back through
 * UnityPlayer.UnitySendMessage to the "_SceneManager" object. onCreate restores the referrer,
 * picks per-market store IDs from def.TargetMarket, sets up Unity Ads and the interstitial, and
 * creates the player last. Lifecycle callbacks then forward pause, resume, focus and configuration
 * changes to the player. UI work is sent to the UI thread either through runOnUiThread or through
 * the handler's message codes, which drive toasts, billing, store links and the dialogs built in
 * onCreateDialog. The inherited bKeepConn flag is raised around ads, purchases and external
 * screens so that onUserLeaveHint does not send "disconn".
 */
package velnerel.game.CardSam.Google;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import velnerel.game.CardSam.AlarmCardSam;
import velnerel.lib.BillingActivity;
import velnerel.lib.DownloadActivity;
import velnerel.lib.KakaoLink;
import velnerel.lib.StoreProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BillingActivity{

	/**
	 * Set in onCreate together with mContext; static helpers such as isInstalledPackage read
	 * mContext, so they need onCreate to have run first.
	 */
	public static MainActivity mInstance = null;
	/**
	 * Filled per market in onCreate; PID is what goDownload passes to linkApps and what kakaoLink
	 * puts into install URLs, and it stays "" for markets whose case does not set it.
	 */
	public static String AID="", CID="", PID="";
	public static String strDefaultLangCode = "";
	public static String strGCMRegID = "";
	public static String strRefer = "";
	/**
	 * Message text for dialog ids 0 and 1 in onCreateDialog; it must be assigned before showDialog
	 * is called.
	 */
	public static String resMsg;

	/**
	 * Values for Message.what that the handler switches on; dialog ids used with showDialog (0, 1,
	 * 999 and others) are a separate numbering.
	 */
	public static final int SHOW_SIMPLEDIALOG 	= 0;
	public static final int SHOW_PURCHASEDIALOG= 1;
	public static final int GO_DOWNLOAD 		= 2;
	public static final int GO_SEARCH 			= 3;
	public static final int SHOW_TAPJOY 		= 4;
	public static final int SHOW_METAPS 		= 5;

	public static final int SHOW_PROGRESS 		= 20;
	public static final int HIDE_PROGRESS 		= 21;
	public static final int SHOW_KEYBOARD 		= 30;
	public static final int KAKAO_LINK 		= 31;
	public static final int ADS_RELEASE_POPUP 	= 32;

	public static final int EXIT 				= 103;

	public static final int CALL 				= 100;
	public static final int QDIALOG 			= 101;
	public static final int FT_DIALOG 			= 102;

	public static final int GO_URL 			= 300;

	public static final int OPEN_GALLERY 		= 150;
	public static final int TAKE_PICTURE 		= 151;

	public static final int	DESTROY_GAME	= 999;

	public static final int	ADD_WIDGET 		= 200;
	public static final int	REMOVE_WIDGET 	= 201;

	/**
	 * Index 0 is the title and 1 the message; 2 labels the positive button, which only dismisses,
	 * and 3 labels the negative button, which quits. SetQuitTexts can overwrite all four.
	 */
	String[] strQuit = new String[]{"게임종료", "게임을 종료하시겠습니까?", "아니오", "예"};
	String[] strRelease = new String[]{
		"info",
		"현재 동영상 광고 수신을 차단 중입니다.\n차단 옵션을 해제하고 바로 광고를 시청하시겠습니까?",
		"아니오",
		"예"
	};

	public static String UnityUDID = "";

	/**
	 * Parallel to strItemID: doPurchase reads both arrays at the same nType, so the two must keep
	 * the same length and order.
	 */
	public static int[] nItemPrice = new int[]{1100, 5500, 22000, 55000, 55000, 110000};
	public static String[] strItemID = new String[]{
		"cardsam_google_001",
		"cardsam_google_002",
		"cardsam_google_003",
		"cardsam_google_004",
		"cardsam_google_005",
		"cardsam_google_006"
	};

	/**
	 * Tracks window focus in onWindowFocusChanged and is cleared before the quit and ads-release
	 * paths.
	 */
	public static boolean bAppRunned = false;

	public static boolean bShowKeyboard = false;

	AlertDialog.Builder alertDialogbuilder;

	int nAD_Seq = 0;
	boolean bShowGoogleAd = false;

	private InterstitialAd interstitial;

	String FtMsg = "", QMsg = "";

	public static void openBrowser(Context context, String strLink){
		if(!strLink.startsWith("http://") && !strLink.startsWith("https://")) strLink = "http://" + strLink;
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(strLink)), "Choose browser"));
	}
	
	public static Context mContext = null;
	
	private String TAG = "GCM";

	//------------------------------------------------

	final public int REQUEST_PERMISSION = 9999;

	/**
	 * Below API 23 the permission is granted at install, so the grant is reported at once.
	 * Otherwise a missing grant triggers a request, and the answer arrives in
	 * onRequestPermissionsResult.
	 */
	public void checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			onGranted();
			return;
		}

		int hasWriteExternalPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		boolean granted = (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED);

		if (!granted) {
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSION);
		} else {
			onGranted();
		}
	}

	void onGranted() {
		UnityPlayer.UnitySendMessage("_SceneManager", "onGranted", "");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION) {
			// An empty result array comes back when the request is interrupted; it is treated as a
			// denial, and the activity finishes.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				finish();
			} else {
				onGranted();
			}
		}
	}

	//------------------------------------------------

	public UnityPlayer mUnityPlayer;

	/**
	 * The player becomes the whole content view; the banner is later layered on top of it with
	 * addContentView.
	 */
	void startUnity() {
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	//------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A referrer in the launch URI is saved so that later launches without one reuse it;
		// loadReferrer returns "" if none was ever saved.
		Uri urlData = this.getIntent().getData();
		if (urlData != null && urlData.getQueryParameter("referrer") != null) {
			strRefer = urlData.getQueryParameter("referrer"); 
			saveReferrer(strRefer);
		}
		else {
			strRefer = loadReferrer();
		}		

		strDefaultLangCode = getString(R.string.langcode);
		
		mContext = this;
		mInstance = this;

		// 마켓별 앱 ID 설정
		switch (def.TargetMarket) {
		case 1:
			AID = "YOUR_TSTORE_AID";
			PID = "YOUR_TSTORE_PID";
			break;
		case 2:
			CID = "YOUR_UPLUS_CID";
			PID = "YOUR_UPLUS_PID";
			break;
		case 3:
			AID = "YOUR_OLLEH_APP_ID";
			CID = "YOUR_OLLEH_CID";
			PID = "YOUR_OLLEH_APP_ID";
			break;
		case 4:
		case 10:
			PID = getPackageName();
			break;
		case 7:
			PID = "YOUR_SAMSUNG_PID";
			break;
		case 9:
			AID = "YOUR_MARKET9_AID";
			break;
		case 11:
			AID = "YOUR_NAVER_AID";
			PID = getPackageName();
			break;
		default:
			break;
		}
		
		// 풀스크린으로 하기 위해..
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and startUnity.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		getWindow().takeSurface(null);

		logKeyHash();

		// Only the finish callback reports back: COMPLETED sends "YES", and any other finish state
		// sends "NO".
		UnityAds.initialize(this, def.UnityAdsID, new IUnityAdsListener() {
			@Override
			public void onUnityAdsReady(String zoneId) {}

			@Override
			public void onUnityAdsStart(String zoneId) { }

			@Override
			public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
				String strMsg = (finishState == UnityAds.FinishState.COMPLETED) ? "YES" : "NO";
				UnityPlayer.UnitySendMessage("_SceneManager", "VideoAdsCompleted", strMsg);
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			}
		});

		// The interstitial is only created here; nextInterstitial loads it, and
		// displayInterstitial shows it once it is loaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(def.Admob_InterstitialUnitID);

		// Called last so that the store IDs and ad SDKs are ready before game scripts start
		// calling in.
		startUnity();
	}


	public void regUDID(String strUDID) {
		UnityUDID = strUDID;
	}

	////////////////////////////////////////////////////
	// 배너 광고 관련
	////////////////////////////////////////////////////

	public AdView mAdView = null;
	public int nAdBottomMargin = 0;
	int nAdsSeq = 0;
	boolean bPlayUnityAds = false;

	/**
	 * The margin is stored before the post but applied only when the banner is first created.
	 * Later calls only toggle visibility and pause or resume the same AdView.
	 */
	public void	ShowBanner(final boolean bShow, final int margin) {
		nAdBottomMargin = margin;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bShow) {
					if (mAdView == null) {
						mAdView = new AdView(MainActivity.this);
						mAdView.setBackgroundColor(Color.TRANSPARENT);
						mAdView.setAdUnitId(def.Admob_BannerUnitID);
						mAdView.setAdSize(AdSize.SMART_BANNER);

						AdRequest adRequest = new AdRequest.Builder().build();
						mAdView.loadAd(adRequest);

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.BOTTOM;
						params.bottomMargin = nAdBottomMargin;
						addContentView(mAdView, params);
					}
					mAdView.setVisibility(View.VISIBLE);
					mAdView.resume();
				} else {
					if (mAdView != null) {
						mAdView.setVisibility(View.GONE);
						mAdView.pause();
					}
				}
			}
		});
	}

	/**
	 * When no ad is ready, a toast is shown and false is returned. Otherwise both flags are raised
	 * so that leaving for the ad does not send "disconn", and onResume clears them again.
	 */
	public boolean showUnityAds(){
		boolean bResult = true;

		if (UnityAds.isReady()) {
			bKeepConn = true;
			bPlayUnityAds = true;
			UnityAds.show(this, def.UnityZoneID);
		} else{
			bResult = false;
			showSimpleDialog(getString(R.string.can_not_show_ads));
		}

		return bResult;
	}

	/**
	 * The sequence is kept in its own preferences file under key "seq"; loadVideoSeq returns 0
	 * until it is first saved.
	 */
	public void saveVideoSeq(int nSeq) {
		SharedPreferences sp = getSharedPreferences(getPackageName() + ".videoSeq", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("seq", nSeq);
		editor.commit();
	}

	public int loadVideoSeq() {
		SharedPreferences sp = getSharedPreferences(getPackageName() + ".videoSeq", MODE_PRIVATE);
		return sp.getInt("seq", 0);
	}
	////////////////////////////////////////////////////

	public void saveReferrer(String strRefer) {
		SharedPreferences sp = getSharedPreferences(getPackageName() + ".referrer", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("referrer", strRefer);
		editor.commit();
	}

	public String loadReferrer() {
		SharedPreferences sp = getSharedPreferences(getPackageName() + ".referrer", MODE_PRIVATE);
		return sp.getString("referrer", "");
	}

	public void saveLang(String strLang) {
		SharedPreferences sp = getSharedPreferences(getPackageName() + ".lang", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("lang", strLang);
		editor.commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The game is told it has resumed only after the player exists, and this is sent before
		// the player sees the focus change.
		if (hasFocus) {
			if (mUnityPlayer != null) {
				UnityPlayer.UnitySendMessage("_SceneManager", "onResume", "");
			}
		}

		bAppRunned = hasFocus;
		super.onWindowFocusChanged(hasFocus);

		if (mUnityPlayer != null) { mUnityPlayer.windowFocusChanged(hasFocus); }
	}

	public String getRefer() {
		return strRefer;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the player
		if (mUnityPlayer != null) { mUnityPlayer.configurationChanged(newConfig); }
	}
	
	public void setLang(String strLang) {
		saveLang(strLang);
	}
	
	// UDID가 포함된 링크를 클립보드에 복사한다.
	public void copy2Clipboard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The link ends with whatever regUDID last stored, which is "" if it was never
				// called.
				String str = "cardsam.example/cardSam.g?r=" + UnityUDID;

				int sdk = Build.VERSION.SDK_INT;
				// Before Honeycomb, the older text ClipboardManager is used and a toast confirms
				// the copy; newer versions set a ClipData without a toast.
				if (sdk < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(str);
					Toast.makeText(mContext.getApplicationContext(), "Copied Text : " + str, Toast.LENGTH_SHORT).show();
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied Text", str);
					clipboard.setPrimaryClip(clip);
				}
			}
		});
	}

	/**
	 * The worker thread does nothing but post goDownload back onto the UI thread.
	 */
	public void downloadNewVersion() {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						goDownload();
					}
				});
			}
		}) ;

		thread.start() ;
	}

	void goVelnerelServerDown(){
		Intent intent = new Intent(this, DownloadActivity.class);
		startActivity(intent);
	}

	/**
	 * A missing key throws and stops the copying part-way. For example, JSON with only "title" and
	 * "text" replaces entries 0 and 1 and keeps the old cancel and ok labels.
	 */
	public void SetQuitTexts(final String m_Msg) {
		try {
			JSONObject json = new JSONObject(m_Msg);
			strQuit[0] = json.getString("title");
			strQuit[1] = json.getString("text");
			strQuit[2] = json.getString("cancel");
			strQuit[3] = json.getString("ok");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void SetAdsReleaseTexts(final String m_Msg) {
		try {
			JSONObject json = new JSONObject(m_Msg);
			strRelease[0] = json.getString("title");
			strRelease[1] = json.getString("text");
			strRelease[2] = json.getString("cancel");
			strRelease[3] = json.getString("ok");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registration is started only when no stored registration ID exists; otherwise the existing
	 * ID is just logged.
	 */
	void GCM_Init() {
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		strGCMRegID = GCMRegistrar.getRegistrationId(this);

		if(strGCMRegID.equals("") || strGCMRegID == null){
			// 등록 ID가 없으면 새로 등록한다.
			GCMRegistrar.register(this, def.GCM_SENDER_ID);
		}
		else{
			Log.w(TAG, "Already Registered : " + strGCMRegID);
		}
	}
	
	public int getMarket(){
		return def.TargetMarket;
	}

	public String getGCMRegID(){
		return strGCMRegID;
	}

	public void goDownload(){
		linkApps(PID);		
	}
	
	public static void sendMMS(){
	}
	
	/**
	 * Schedules a one-shot RTC alarm nPeriod seconds from now that broadcasts to AlarmCardSam. The
	 * request code is def.CB_ALARM_ID + nidx + 1, so nidx 0 uses CB_ALARM_ID + 1.
	 * FLAG_UPDATE_CURRENT replaces the extras of a pending alarm with the same code, and b cancels
	 * that alarm first.
	 */
	public static void startAlarm(Context context, int nidx, int nPeriod, boolean b) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, nPeriod);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
		Intent intent = new Intent(context, AlarmCardSam.class);
		intent.putExtra("type", nidx);
		PendingIntent pi = PendingIntent.getBroadcast(context, def.CB_ALARM_ID + nidx + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if(b) am.cancel(pi);
		am.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
	}

	/**
	 * Cancelling works because the intent target and the request code match the ones startAlarm
	 * built; extras play no part in that match.
	 */
	public static void stopAlarm(Context context, int nidx) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmCardSam.class);
		intent.putExtra("type", nidx);
		PendingIntent pi = PendingIntent.getBroadcast(context, def.CB_ALARM_ID + nidx + 1, intent, 0);
		am.cancel(pi);
	}
	
	// facebook
	public void setFBLoggingFlag(boolean bFlag){
        bKeepConn = bFlag;
	}
	
    /**
     * Pressing Home or switching apps tells the game to disconnect, unless an ad, purchase or
     * sharing flow has set bKeepConn.
     */
    @Override
    protected void onUserLeaveHint() {
    	if(!bKeepConn){
    		UnityPlayer.UnitySendMessage("_SceneManager", "disconn", "");
    	}
    	super.onUserLeaveHint();
    }
	    
	/**
	 * The player is paused every time and shut down only when the activity is finishing.
	 */
	@Override 
	public void onPause() {
		super.onPause();		
		mUnityPlayer.pause();

		if (isFinishing()) {
			mUnityPlayer.quit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// This is a one-shot reset after returning from a Unity or interstitial ad, so that a
		// later leave sends "disconn" again.
		if (bPlayUnityAds) {
			bKeepConn = false;
			bPlayUnityAds = false;
		}

		// mPlusOneButton is inherited; it is re-initialised after returning, and the
		// keep-connection flag is dropped.
		if (mPlusOneButton != null) {
			plusOneBtnInit();
			bKeepConn = false;
		}

		if (mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
	}

	@Override
	public void onBackPressed() {
		exitGameDialog();
	}
	
	/**
	 * Besides the normal lifecycle, this is called directly by the DESTROY_GAME message and the
	 * quit dialog; System.exit then ends the whole process after the player quits.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
		}

		System.exit(0);
	}

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

	/**
	 * The builder is created on the calling thread and shown on the UI thread. strRelease[2]
	 * labels the dismiss-only positive button, and strRelease[3] labels the negative button that
	 * sends "ReleaseAds".
	 */
	public void createAdsReleasePopup(){
		alertDialogbuilder = new AlertDialog.Builder(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogbuilder.setTitle(strRelease[0]).setMessage(strRelease[1]).setCancelable(false)
                        .setPositiveButton(strRelease[2], new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setNegativeButton(strRelease[3], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        bAppRunned = false;
                        UnityPlayer.UnitySendMessage("_SceneManager", "ReleaseAds", "");
                    }
                });

                alertDialogbuilder.create().show();
            }
        });
	}

	/**
	 * bPlayUnityAds is reused here so that onResume clears bKeepConn after the interstitial
	 * closes, just as it does for Unity ads.
	 */
	public void displayInterstitial(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial.isLoaded()) {
					interstitial.show();
					bPlayUnityAds = true;
					bKeepConn = true;
				}
			}
		});
	}

	public void nextInterstitial(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial != null) {
					if(!interstitial.isLoaded()){
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial.loadAd(adRequest);
					}
				}
			}
		});
	}

	public boolean isSupportLang(){
		return true;
	}

	public boolean IsBandApp(){
		// True only for market codes 10 and 11.
		return (def.TargetMarket == 10 || def.TargetMarket == 11);
	}
	
	public boolean IsKakaoApp(){
		// Any code from 200 to 299 counts. For example, 215 / 100 is 2, which gives true, while 11
		// / 100 is 0, which gives false.
		return (def.TargetMarket / 100) == 2;
	}

    /**
     * A rooted result aborts with "GoogleInAppCancel". Otherwise nType picks the product: 2 gives
     * "cardsam_google_003" at 22000. An nType outside 0 to 5 throws an index exception.
     */
    public void doPurchase(int nType) {
        if(isRooted()){
        	showSimpleDialog(mContext.getString(R.string.strRooting));
        	UnityPlayer.UnitySendMessage("_SceneManager", "GoogleInAppCancel", "");
        	return;
        }

        bKeepConn = true;

        StoreProxy item = new StoreProxy();
        item.strPID = strItemID[nType];
        item.nPrice = nItemPrice[nType];
        item.nType  = nType;
        item.strItemName = "";

        showPurchaseDialog(item);
    }

	/**
	 * Returns "not Found" instead of throwing when the package info cannot be read; getVersionCode
	 * does the same.
	 */
	public String getVersionName()
	{
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return "not Found";
		}
		return info.versionName;
	}

	public String getVersionCode()
	{
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return "not Found";
		}
		return Integer.toString(info.versionCode);
	}

	public String getLanguage(){
		return Locale.getDefault().getLanguage();
	}

	public int getInstalledGame() {
		return 0;
	}
	
	public boolean isKoreaLanguage(){
		 return (getLanguage().compareTo("ko") == 0);
	}

    /**
     * Falls back from the SIM country to the network country when the SIM gives null or ""; the
     * result can still be empty.
     */
    public String getCountry(){        
    	TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	String result = tm.getSimCountryIso();
    	if (null == result || 0 == result.length()) {
    		result = tm.getNetworkCountryIso();
    	}
    	
    	return result;
    }
    
	/**
	 * Two checks are made. First, if "su" runs and exits with anything other than 255, a root
	 * shell was obtained; an IOException, as when su is absent, leaves that check false. Second,
	 * running process names are scanned for the listed prefix and suffix.
	 */
	public boolean isRooted() {
		boolean bRooted = false;

		// try executing commands
		Process process = null;

		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			os.writeBytes("exit\n");
			os.flush();
			try {
				int   execResult = process.waitFor();
          
				if (execResult != 255) {
					bRooted = true;
				} 
			} catch (InterruptedException e) { 
			}
		} catch (IOException e) { 
		}
		
	    ActivityManager mngr = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
	    List <ActivityManager.RunningAppProcessInfo> app_list = mngr.getRunningAppProcesses();

	    ListIterator <ActivityManager.RunningAppProcessInfo> li = app_list.listIterator();
	    while(li.hasNext()) { 	    	
	    	ActivityManager.RunningAppProcessInfo proc = (ActivityManager.RunningAppProcessInfo) li.next(); 
	    	
	        if(proc.processName.startsWith("cc.cz.") || proc.processName.endsWith(".freedom")) {  //Rooted Devices
	        	bRooted = true;
	        	break;
	        } 
	    }

		return bRooted;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity (the
	 * main thread), so every case below runs on the UI thread.
	 */
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
	        	case SHOW_SIMPLEDIALOG:{
					Toast toast = Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
	        	}
	        	break;
	        	case SHOW_PURCHASEDIALOG:{
	        		runBillService(msg.obj);
	        	}
	        	break;
	        	case SHOW_PROGRESS : {
				}
	        	break;
	        	case HIDE_PROGRESS : {
				}
	        	break;
				case SHOW_KEYBOARD : {
					break;
				}
				// Shows the quit confirmation built under id 999 in onCreateDialog.
				case EXIT : {
					showDialog(999);
					break;
				}
				case KAKAO_LINK : {
					kakaoLink((String)msg.obj);
					break;
				}
				case CALL : {
					// 전화 요청
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg.obj));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				}
				case SHOW_TAPJOY:
					break;
				case SHOW_METAPS:
					break;
				case GO_DOWNLOAD: {
					// 스토어 접속
					linkApps((String)msg.obj);
				}
				break;
				case GO_SEARCH: {
					searchMarket();
				}
				break;
				case GO_URL: {
					// url 링크
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)msg.obj)));
					break;
				}
				case QDIALOG: {
					QMsg = (String)msg.obj;
					showDialog(998);
				}
				break;
				case FT_DIALOG: {
					FtMsg = (String)msg.obj;
					showDialog(900);
				}
				break;
				case DESTROY_GAME: {
					// Calls onDestroy directly, which ends the process through System.exit.
					onDestroy();
				}
				break;
        	}
        }
	};
	
	public void showSimpleDialog(CharSequence text) {
        handler.sendMessage(Message.obtain(handler, SHOW_SIMPLEDIALOG, text));
    }
	
	public void showPurchaseDialog(StoreProxy item) {
        handler.sendMessage(Message.obtain(handler, SHOW_PURCHASEDIALOG, item));
    }
	
	public void showProgressbar() {
        handler.sendMessage(Message.obtain(handler, SHOW_PROGRESS, null));
    }
	
	public void hideProgressbar() {
        handler.sendMessage(Message.obtain(handler, HIDE_PROGRESS, null));
    }

	public void ShowOffer() {
		handler.sendMessage(Message.obtain(handler, SHOW_METAPS, null));
	}
	
    public boolean isTestPageURL(){
        return false;
    }
    
	////////////////////////////////////////////////////////////////////////////////
	// 다이얼로그
	////////////////////////////////////////////////////////////////////////////////
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog caches each dialog by id, so the text is fixed when the dialog is first
		// built. Id 0 exits the process with status 1 when confirmed. Id 1 removes itself so that
		// the next showDialog(1) is rebuilt with the current resMsg. Id 999 is the quit
		// confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		switch (id) {
			case 0:
				builder.setTitle("알 림").setMessage(resMsg).setCancelable(false).setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
									System.exit(1);
							}
					});
				break;
			case 1:
				builder.setTitle("알 림").setMessage(resMsg).setCancelable(false).setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// Without removeDialog, the cached dialog would reappear later with
							// the old message.
							removeDialog(1);
						}
					});
				break;
			
			case 999:
				builder.setIcon(R.drawable.app_icon)
						.setTitle(strQuit[0])
						.setMessage(strQuit[1])
						.setCancelable(false)
						.setPositiveButton(strQuit[2],
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})
						.setNegativeButton(strQuit[3],
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										bAppRunned = false;
										onDestroy();
									}
								});

				break;
			}
		
		return builder.create();
	}
	
	/**
	 * Each store launch is wrapped so that a missing store app ends in a toast instead of a crash;
	 * market codes without a case do nothing.
	 */
	private void linkApps(String pid) {	
		Intent intent = new Intent();
		switch (def.TargetMarket) {
			case 4:
				try {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + pid));
					startActivity(intent);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
		        }			
				break;
			case 1: {
				// For example, a pid of "P1" becomes "P1/0", and the extra sent is the bytes of
				// "PRODUCT_VIEW/P1/0".
				pid = pid + "/0";
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION");
					String parameter = "PRODUCT_VIEW/" + pid;
					intent.putExtra("com.skt.skaf.COL.URI", parameter.getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "TStore용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
		        }
			}
			break;
			case 2:
			case 5:
			case 6:{
				try {
					// Targets whichever of the two store package names is installed, falling back
					// to the second.
					if(isInstalledPackage("android.lgt.appstore"))
						intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
					else 
						intent.setClassName("com.lguplus.appstore", "com.lguplus.appstore.Store");

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("payload", "PID="+pid);
					startActivity(intent);            
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "OZ Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
		        }
			}
			break;
			case 3:{
				try {
		    		intent.setAction(Intent.ACTION_VIEW);
		    		intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
		    		intent.putExtra("CONTENT_TYPE", "APPLICATION");
		    		intent.putExtra("P_TYPE", "c");
		    		intent.putExtra("P_ID", pid);
		    		intent.putExtra("N_ID", "A001006");
		    		startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Olle Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
				}
			}
			break;
			case 7:{
				try{
		            intent.setData(Uri.parse("samsungapps://ProductDetail/" + pid));
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
				}
			}
			break;
            case 11: {
                try {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("appstore://store?packageName=" + pid));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Reinstall NaverApp Store, please.", Toast.LENGTH_LONG).show();
                }
            }
            break;
		}
	}
	
	/**
	 * Follows the same per-market pattern as linkApps, but opens a search or main page instead of
	 * a product page.
	 */
	private void searchMarket() {
		Intent intent = new Intent();
    	switch (def.TargetMarket) {    		    		
			case 4:
			case 5:
			case 6: {
				try {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:VELNEREL"));
					startActivity(intent);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "Reinstall Google market,please.", Toast.LENGTH_LONG).show();
		        }
				break;
			}
			case 1: {
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
					intent.setAction("COLLAB_ACTION");
					String parameter = "SEARCH_ACTION/0/\uB9C8\uB098\uC2A4\uD1A4";	// 마나스톤
					intent.putExtra("com.skt.skaf.COL.URI", parameter.getBytes());
					intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					startActivity(intent);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "TStore용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
		        }
				break;
			}
			case 2:{
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if(isInstalledPackage("android.lgt.appstore"))
						intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
					else 
						intent.setClassName("com.lguplus.appstore", "com.lguplus.appstore.SearchResultList");
					intent.putExtra("Recognition", true);
					intent.putExtra("SearchWord", "\uB9C8\uB098\uC2A4\uD1A4");	// 마나스톤
					startActivity(intent);
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), "OZ Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
		        }
				break;
			}
			case 3: {
				try {
		    		intent.setAction(Intent.ACTION_VIEW);
		    		intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
		    		intent.putExtra("N_ID", "A");
		    		intent.putExtra("KEYWORD", "\uB9C8\uB098\uC2A4\uD1A4\uAC8C\uC784");	// 마나스톤게임
		    		startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Olle Store용 어플이 아닙니다.", Toast.LENGTH_LONG).show();
				}
			}
			break;
			case 7: {
				try {
		            intent.setData(Uri.parse("samsungapps://MainPage/"));
		            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(intent);            
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Reinstall Samsung Apps,please.", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Relies on the static mContext, so it works only after onCreate has set it.
	 */
	public static boolean isInstalledPackage(String strPackageName) {
		PackageManager pm = mContext.getPackageManager();
		try {
			pm.getPackageInfo(strPackageName, 0);
		} catch (NameNotFoundException e) {
			return false;
		}
		
		return true;
	}
	
	public void linkPackage(String strPackageName){
		Intent intent = getPackageManager().getLaunchIntentForPackage(strPackageName);		
		if(intent == null){			
			intent = new Intent()
			.setAction(Intent.ACTION_VIEW)
    		.setData(Uri.parse("market://details?id="+strPackageName));
		}

		try{
			startActivity(intent);
		} catch(Exception e) {
			Toast.makeText(this, getString(R.string.common_google_play_services_unsupported_text), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Derives a stable ID for each device: ANDROID_ID's string hash, OR'd with a fixed constant,
	 * forms the high 64 bits and the low bits are 0. The "" + prefix turns a null ANDROID_ID into
	 * the string "null", which is then hashed.
	 */
	public static String getUUID(Context context) {
		String uuid 		= null;

		if (uuid == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			uuid = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(uuid.hashCode() | (0x871096342000000L), 0L);
			uuid = deviceUuid.toString();
		}
		
		return uuid;
	}

    /**
     * Builds one Android entry and one iOS entry of install and execute URLs. If the messaging app
     * is not present, dialog 1 is shown and the method stops; a NameNotFoundException while
     * reading the version is ignored.
     */
    public void kakaoLink(String strMagic) {
        String strUri = "VELNEREL://" + getPackageName() + "?uuid=" + getUUID(this);
        String strURLIOS = "VelnerelAppNewCPZ://uuid=" + getUUID(this);

        ArrayList<Map<String, String>> arrMetaInfo = new ArrayList<Map<String, String>>();

        // 안드로이드
        Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
        metaInfoAndroid.put("os", "android");
        metaInfoAndroid.put("devicetype", "phone");
        switch(def.TargetMarket){
			case 1: {
				metaInfoAndroid.put("installurl", "http://tsto.re/"+PID);
			}
			break;
			case 7: {
				metaInfoAndroid.put("installurl", "samsungapps://ProductDetail/" + getPackageName());
			}
			break;
			case 3: {
				metaInfoAndroid.put("installurl", "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c&N_ID=A001006&P_ID="+PID+"&IS_ADULT=&CAT_TYPE=GAME");
			}
			break;
			default: {
				metaInfoAndroid.put("installurl", "market://details?id="+PID);
			}
			break;
		}
        metaInfoAndroid.put("executeurl", strUri);
        
        arrMetaInfo.add(metaInfoAndroid);
        
        // iOS
        Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
        metaInfoIOS.put("os", "ios");
        metaInfoIOS.put("devicetype", "phone");
        metaInfoIOS.put("installurl", "https://itunes.apple.com/us/app/idYOUR_APP_STORE_ID?l=ko&ls=1&mt=8");
        metaInfoIOS.put("executeurl", strURLIOS);
        arrMetaInfo.add(metaInfoIOS);

        KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());

        if (!kakaoLink.isAvailableIntent()) {
            resMsg = "카카오톡이 설치되지 않았습니다.";
            showDialog(1);
            return;
        }

        try{
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            kakaoLink.openKakaoAppLink(this, strUri, strMagic, getPackageName(), info.versionName,
                    "카드 삼국지", "UTF-8", arrMetaInfo);
        } catch (NameNotFoundException e) { }
    }

	void logKeyHash() {
	}

	/**
	 * Sent through the handler so it can be called from any thread, including the Unity thread.
	 */
	public void exitGameDialog() {
		handler.sendMessage(Message.obtain(handler, EXIT, null));
	}
}
