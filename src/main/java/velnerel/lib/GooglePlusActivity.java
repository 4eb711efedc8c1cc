/*
 * Bridges a Unity game to Google Play services: it builds one GoogleApiClient with the Plus and
 * Games APIs, signs the player in and out, reports the signed-in profile to Unity, unlocks
 * achievements and submits leaderboard scores. onCreate must run before the other methods, since
 * only GooglePlusInit checks the client for null. Sign-in goes from GooglePlusLogin or
 * GooglePlusInit to connect, then either to onConnected, which saves a login flag and sends the
 * profile, or to onConnectionFailed, which may start a resolution whose result returns through
 * onActivityResult under RC_SIGN_IN and reconnects. A boolean in private SharedPreferences
 * remembers the login across launches, so GooglePlusInit can reconnect on its own. Many methods
 * also set or clear the inherited flag bKeepConn around each external activity or connection step.
 */
package velnerel.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * Extends KakaoActivity so that activity results this class does not handle fall through to the
 * superclass; it is also the client's own connection callback and failure listener.
 */
public class GooglePlusActivity extends KakaoActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	private static final String TAG = "GooglePlusActivity";

	// +1 button request code.
    protected static final int PLUS_ONE_REQUEST_CODE = 9010;

	// request codes we use when invoking an external activity
	private static final int RC_SIGN_IN                  = 9001; 		// request code for the "sign in" activity
	/**
	 * Only RC_SIGN_IN is acted on in onActivityResult; results for this code, REQUEST_LEADERBOARD
	 * and PLUS_ONE_REQUEST_CODE go on to the superclass, so all of them must differ from any code
	 * the superclass acts on.
	 */
	private static final int REQUEST_ACHIEVEMENTS        = 9002;  		// Request code for the "show achievements" activity
	private static final int REQUEST_LEADERBOARD         = 9003;  		// Request code for the "show Leaderboard" activity

	// client for Google APIs
	private GoogleApiClient mGoogleApiClient; 							// API Client
	
	/**
	 * True while a resolution started by resolveConnectionFailure is pending; onConnectionFailed
	 * ignores failures in the meantime, and only the RC_SIGN_IN result clears it.
	 */
	private boolean mResolvingConnectionFailure = false;				// 플러스 관련 값
	/**
	 * Set by GooglePlusLogin and cleared on logout, on the RC_SIGN_IN result, or when a failure is
	 * taken up for resolution, so that a failure following an explicit login starts the resolution
	 * flow.
	 */
	private boolean mSignInClicked = false;
	/**
	 * Starts true and is cleared by the first failure taken up for resolution, so the first
	 * connection failure in this activity's life starts resolution even without a login click;
	 * later failures need mSignInClicked.
	 */
	private boolean mAutoStartSignInFlow = true;
	
	/* Google Play Service 에서 발급받은 리더보드 ID 값 */
	final String[] strLeaderBoard_ID = {"CgkIiY_Ap7EDEAIQpQE",
										"CgkIiY_Ap7EDEAIQpgE",	
										"CgkIiY_Ap7EDEAIQAQ" };

	// +1 button
	public PlusOneButton mPlusOneButton = null;
	private int nPlusOneButtonLeft = 0;
	private int nPlusOneButtonTop  = 0;

	// game item id -> achievement id
	public HashMap<String, String> mapAchievement;
	
	/**
	 * The client is built here but not connected; GooglePlusInit or GooglePlusLogin connects it.
	 * Passing this as both listener types routes connection events to onConnected,
	 * onConnectionSuspended and onConnectionFailed below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Create the Google Api Client with access to Plus
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API) 
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addApi(Plus.API) 
		.addScope(Plus.SCOPE_PLUS_PROFILE)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES)
		.build();
	}
	
	/**
	 * Reconnects silently only when readLoginInfo reports an earlier login, then fills
	 * mapAchievement from game item numbers, written as decimal strings, to achievement IDs. It
	 * must run before Call_GGP_Achievement_Completed, which reads the map without a null check.
	 */
	public void  GooglePlusInit(){
		// With no saved login nothing connects here, and the player has to go through
		// GooglePlusLogin.
		if(mGoogleApiClient != null && readLoginInfo() )
		{
			bKeepConn  = true;
			mGoogleApiClient.connect();
		}
		
		// The map is only created when absent, so a second call re-puts the same pairs into the
		// existing map and leaves its content unchanged.
		if(mapAchievement == null)
			mapAchievement = new HashMap<String, String>();
		
		// Keys come from String.valueOf of the item number, so a caller must pass "101" for item
		// 101; "0101" or " 101" find nothing.
		mapAchievement.put(String.valueOf(1),"CgkIiY_Ap7EDEAIQCA");
		mapAchievement.put(String.valueOf(2),"CgkIiY_Ap7EDEAIQCQ");
		mapAchievement.put(String.valueOf(3),"CgkIiY_Ap7EDEAIQCg");
		mapAchievement.put(String.valueOf(4),"CgkIiY_Ap7EDEAIQCw");
		mapAchievement.put(String.valueOf(5),"CgkIiY_Ap7EDEAIQDA");
		mapAchievement.put(String.valueOf(6),"CgkIiY_Ap7EDEAIQDQ");
		mapAchievement.put(String.valueOf(7),"CgkIiY_Ap7EDEAIQDg");
		mapAchievement.put(String.valueOf(8),"CgkIiY_Ap7EDEAIQDw");
		mapAchievement.put(String.valueOf(9),"CgkIiY_Ap7EDEAIQEA");
		mapAchievement.put(String.valueOf(10),"CgkIiY_Ap7EDEAIQEQ");
		mapAchievement.put(String.valueOf(101),"CgkIiY_Ap7EDEAIQEg");
		mapAchievement.put(String.valueOf(102),"CgkIiY_Ap7EDEAIQEw");
		mapAchievement.put(String.valueOf(103),"CgkIiY_Ap7EDEAIQFA");
		mapAchievement.put(String.valueOf(104),"CgkIiY_Ap7EDEAIQFQ");
		mapAchievement.put(String.valueOf(105),"CgkIiY_Ap7EDEAIQFg");
		mapAchievement.put(String.valueOf(106),"CgkIiY_Ap7EDEAIQFw");
		mapAchievement.put(String.valueOf(107),"CgkIiY_Ap7EDEAIQGA");
		mapAchievement.put(String.valueOf(108),"CgkIiY_Ap7EDEAIQGQ");
		mapAchievement.put(String.valueOf(109),"CgkIiY_Ap7EDEAIQGg");
		mapAchievement.put(String.valueOf(110),"CgkIiY_Ap7EDEAIQGw");
		mapAchievement.put(String.valueOf(201),"CgkIiY_Ap7EDEAIQHA");
		mapAchievement.put(String.valueOf(202),"CgkIiY_Ap7EDEAIQHQ");
		mapAchievement.put(String.valueOf(203),"CgkIiY_Ap7EDEAIQHg");
		mapAchievement.put(String.valueOf(204),"CgkIiY_Ap7EDEAIQHw");
		mapAchievement.put(String.valueOf(301),"CgkIiY_Ap7EDEAIQIA");
		mapAchievement.put(String.valueOf(302),"CgkIiY_Ap7EDEAIQIQ");
		mapAchievement.put(String.valueOf(303),"CgkIiY_Ap7EDEAIQIg");
		mapAchievement.put(String.valueOf(304),"CgkIiY_Ap7EDEAIQIw");
		mapAchievement.put(String.valueOf(305),"CgkIiY_Ap7EDEAIQJA");
		mapAchievement.put(String.valueOf(306),"CgkIiY_Ap7EDEAIQJQ");
		mapAchievement.put(String.valueOf(307),"CgkIiY_Ap7EDEAIQJg");
		mapAchievement.put(String.valueOf(308),"CgkIiY_Ap7EDEAIQJw");
		mapAchievement.put(String.valueOf(309),"CgkIiY_Ap7EDEAIQKA");
		mapAchievement.put(String.valueOf(310),"CgkIiY_Ap7EDEAIQKQ");
		mapAchievement.put(String.valueOf(401),"CgkIiY_Ap7EDEAIQKg");
		mapAchievement.put(String.valueOf(402),"CgkIiY_Ap7EDEAIQKw");
		mapAchievement.put(String.valueOf(403),"CgkIiY_Ap7EDEAIQLA");
		mapAchievement.put(String.valueOf(404),"CgkIiY_Ap7EDEAIQLQ");
		mapAchievement.put(String.valueOf(405),"CgkIiY_Ap7EDEAIQLg");
		mapAchievement.put(String.valueOf(501),"CgkIiY_Ap7EDEAIQLw");
		mapAchievement.put(String.valueOf(502),"CgkIiY_Ap7EDEAIQMA");
		mapAchievement.put(String.valueOf(503),"CgkIiY_Ap7EDEAIQMQ");
		mapAchievement.put(String.valueOf(504),"CgkIiY_Ap7EDEAIQMg");
		mapAchievement.put(String.valueOf(505),"CgkIiY_Ap7EDEAIQMw");
		mapAchievement.put(String.valueOf(506),"CgkIiY_Ap7EDEAIQNA");
		mapAchievement.put(String.valueOf(507),"CgkIiY_Ap7EDEAIQNQ");
		mapAchievement.put(String.valueOf(508),"CgkIiY_Ap7EDEAIQNg");
		mapAchievement.put(String.valueOf(509),"CgkIiY_Ap7EDEAIQNw");
		mapAchievement.put(String.valueOf(601),"CgkIiY_Ap7EDEAIQOA");
		mapAchievement.put(String.valueOf(602),"CgkIiY_Ap7EDEAIQOQ");
		mapAchievement.put(String.valueOf(603),"CgkIiY_Ap7EDEAIQOg");
		mapAchievement.put(String.valueOf(604),"CgkIiY_Ap7EDEAIQOw");
		mapAchievement.put(String.valueOf(605),"CgkIiY_Ap7EDEAIQPA");
		mapAchievement.put(String.valueOf(606),"CgkIiY_Ap7EDEAIQPQ");
		mapAchievement.put(String.valueOf(607),"CgkIiY_Ap7EDEAIQPg");
		mapAchievement.put(String.valueOf(608),"CgkIiY_Ap7EDEAIQPw");
		mapAchievement.put(String.valueOf(701),"CgkIiY_Ap7EDEAIQQA");
		mapAchievement.put(String.valueOf(702),"CgkIiY_Ap7EDEAIQQQ");
		mapAchievement.put(String.valueOf(703),"CgkIiY_Ap7EDEAIQQg");
		mapAchievement.put(String.valueOf(704),"CgkIiY_Ap7EDEAIQQw");
		mapAchievement.put(String.valueOf(705),"CgkIiY_Ap7EDEAIQRA");
		mapAchievement.put(String.valueOf(706),"CgkIiY_Ap7EDEAIQRQ");
		mapAchievement.put(String.valueOf(801),"CgkIiY_Ap7EDEAIQRg");
		mapAchievement.put(String.valueOf(802),"CgkIiY_Ap7EDEAIQRw");
		mapAchievement.put(String.valueOf(803),"CgkIiY_Ap7EDEAIQSA");
		mapAchievement.put(String.valueOf(804),"CgkIiY_Ap7EDEAIQSQ");
		mapAchievement.put(String.valueOf(805),"CgkIiY_Ap7EDEAIQSg");
		mapAchievement.put(String.valueOf(806),"CgkIiY_Ap7EDEAIQSw");
		mapAchievement.put(String.valueOf(807),"CgkIiY_Ap7EDEAIQTA");
		mapAchievement.put(String.valueOf(901),"CgkIiY_Ap7EDEAIQTQ");
		mapAchievement.put(String.valueOf(902),"CgkIiY_Ap7EDEAIQTg");
		mapAchievement.put(String.valueOf(903),"CgkIiY_Ap7EDEAIQTw");
		mapAchievement.put(String.valueOf(904),"CgkIiY_Ap7EDEAIQUA");
		mapAchievement.put(String.valueOf(905),"CgkIiY_Ap7EDEAIQUQ");
		mapAchievement.put(String.valueOf(906),"CgkIiY_Ap7EDEAIQUg");
		mapAchievement.put(String.valueOf(1001),"CgkIiY_Ap7EDEAIQUw");
		mapAchievement.put(String.valueOf(1002),"CgkIiY_Ap7EDEAIQVA");
		mapAchievement.put(String.valueOf(1003),"CgkIiY_Ap7EDEAIQVQ");
		mapAchievement.put(String.valueOf(1004),"CgkIiY_Ap7EDEAIQVg");
		mapAchievement.put(String.valueOf(1005),"CgkIiY_Ap7EDEAIQVw");
		mapAchievement.put(String.valueOf(1101),"CgkIiY_Ap7EDEAIQWA");
		mapAchievement.put(String.valueOf(1102),"CgkIiY_Ap7EDEAIQWQ");
		mapAchievement.put(String.valueOf(1103),"CgkIiY_Ap7EDEAIQWg");
		mapAchievement.put(String.valueOf(1104),"CgkIiY_Ap7EDEAIQWw");
		mapAchievement.put(String.valueOf(1105),"CgkIiY_Ap7EDEAIQXA");
		mapAchievement.put(String.valueOf(1201),"CgkIiY_Ap7EDEAIQXQ");
		mapAchievement.put(String.valueOf(1202),"CgkIiY_Ap7EDEAIQXg");
		mapAchievement.put(String.valueOf(1203),"CgkIiY_Ap7EDEAIQXw");
		mapAchievement.put(String.valueOf(1204),"CgkIiY_Ap7EDEAIQYA");
		mapAchievement.put(String.valueOf(1205),"CgkIiY_Ap7EDEAIQYQ");
		mapAchievement.put(String.valueOf(1301),"CgkIiY_Ap7EDEAIQYg");
		mapAchievement.put(String.valueOf(1302),"CgkIiY_Ap7EDEAIQYw");
		mapAchievement.put(String.valueOf(1303),"CgkIiY_Ap7EDEAIQZA");
		mapAchievement.put(String.valueOf(1304),"CgkIiY_Ap7EDEAIQZQ");
		mapAchievement.put(String.valueOf(1305),"CgkIiY_Ap7EDEAIQZg");
		mapAchievement.put(String.valueOf(1401),"CgkIiY_Ap7EDEAIQZw");
		mapAchievement.put(String.valueOf(1402),"CgkIiY_Ap7EDEAIQaA");
		mapAchievement.put(String.valueOf(1403),"CgkIiY_Ap7EDEAIQaQ");
		mapAchievement.put(String.valueOf(1404),"CgkIiY_Ap7EDEAIQag");
		mapAchievement.put(String.valueOf(1405),"CgkIiY_Ap7EDEAIQaw");
		mapAchievement.put(String.valueOf(1501),"CgkIiY_Ap7EDEAIQbA");
		mapAchievement.put(String.valueOf(1502),"CgkIiY_Ap7EDEAIQbQ");
		mapAchievement.put(String.valueOf(1503),"CgkIiY_Ap7EDEAIQbg");
		mapAchievement.put(String.valueOf(1504),"CgkIiY_Ap7EDEAIQbw");
		mapAchievement.put(String.valueOf(1505),"CgkIiY_Ap7EDEAIQcA");
		mapAchievement.put(String.valueOf(1506),"CgkIiY_Ap7EDEAIQcQ");
		mapAchievement.put(String.valueOf(1507),"CgkIiY_Ap7EDEAIQcg");
		mapAchievement.put(String.valueOf(1508),"CgkIiY_Ap7EDEAIQcw");
		mapAchievement.put(String.valueOf(1601),"CgkIiY_Ap7EDEAIQdA");
		mapAchievement.put(String.valueOf(1602),"CgkIiY_Ap7EDEAIQdQ");
		mapAchievement.put(String.valueOf(1603),"CgkIiY_Ap7EDEAIQdg");
		mapAchievement.put(String.valueOf(1604),"CgkIiY_Ap7EDEAIQdw");
		mapAchievement.put(String.valueOf(1605),"CgkIiY_Ap7EDEAIQeA");
		mapAchievement.put(String.valueOf(1606),"CgkIiY_Ap7EDEAIQeQ");
		mapAchievement.put(String.valueOf(1701),"CgkIiY_Ap7EDEAIQeg");
		mapAchievement.put(String.valueOf(1702),"CgkIiY_Ap7EDEAIQew");
		mapAchievement.put(String.valueOf(1703),"CgkIiY_Ap7EDEAIQfA");
		mapAchievement.put(String.valueOf(1704),"CgkIiY_Ap7EDEAIQfQ");
		mapAchievement.put(String.valueOf(1705),"CgkIiY_Ap7EDEAIQfg");
		mapAchievement.put(String.valueOf(1706),"CgkIiY_Ap7EDEAIQfw");
		mapAchievement.put(String.valueOf(1801),"CgkIiY_Ap7EDEAIQgAE");
		mapAchievement.put(String.valueOf(1802),"CgkIiY_Ap7EDEAIQgQE");
		mapAchievement.put(String.valueOf(1803),"CgkIiY_Ap7EDEAIQggE");
		mapAchievement.put(String.valueOf(1804),"CgkIiY_Ap7EDEAIQgwE");
		mapAchievement.put(String.valueOf(1805),"CgkIiY_Ap7EDEAIQhAE");
		mapAchievement.put(String.valueOf(1806),"CgkIiY_Ap7EDEAIQhQE");
		mapAchievement.put(String.valueOf(1807),"CgkIiY_Ap7EDEAIQhgE");
		mapAchievement.put(String.valueOf(1901),"CgkIiY_Ap7EDEAIQhwE");
		mapAchievement.put(String.valueOf(2001),"CgkIiY_Ap7EDEAIQiAE");
		mapAchievement.put(String.valueOf(2101),"CgkIiY_Ap7EDEAIQiQE");
		mapAchievement.put(String.valueOf(2201),"CgkIiY_Ap7EDEAIQigE");
		mapAchievement.put(String.valueOf(2301),"CgkIiY_Ap7EDEAIQiwE");
		mapAchievement.put(String.valueOf(2401),"CgkIiY_Ap7EDEAIQjAE");
		mapAchievement.put(String.valueOf(2402),"CgkIiY_Ap7EDEAIQjQE");
		mapAchievement.put(String.valueOf(2403),"CgkIiY_Ap7EDEAIQjgE");
		mapAchievement.put(String.valueOf(2404),"CgkIiY_Ap7EDEAIQjwE");
		mapAchievement.put(String.valueOf(2405),"CgkIiY_Ap7EDEAIQkAE");
		mapAchievement.put(String.valueOf(2501),"CgkIiY_Ap7EDEAIQkQE");
		mapAchievement.put(String.valueOf(2502),"CgkIiY_Ap7EDEAIQkgE");
		mapAchievement.put(String.valueOf(2503),"CgkIiY_Ap7EDEAIQkwE");
		mapAchievement.put(String.valueOf(2504),"CgkIiY_Ap7EDEAIQlAE");
		mapAchievement.put(String.valueOf(2505),"CgkIiY_Ap7EDEAIQlQE");
		mapAchievement.put(String.valueOf(2601),"CgkIiY_Ap7EDEAIQlgE");
		mapAchievement.put(String.valueOf(2602),"CgkIiY_Ap7EDEAIQlwE");
		mapAchievement.put(String.valueOf(2603),"CgkIiY_Ap7EDEAIQmAE");
		mapAchievement.put(String.valueOf(2604),"CgkIiY_Ap7EDEAIQmQE");
		mapAchievement.put(String.valueOf(2605),"CgkIiY_Ap7EDEAIQmgE");
		mapAchievement.put(String.valueOf(2701),"CgkIiY_Ap7EDEAIQmwE");
		mapAchievement.put(String.valueOf(2702),"CgkIiY_Ap7EDEAIQnAE");
		mapAchievement.put(String.valueOf(2703),"CgkIiY_Ap7EDEAIQnQE");
		mapAchievement.put(String.valueOf(2704),"CgkIiY_Ap7EDEAIQngE");
		mapAchievement.put(String.valueOf(2705),"CgkIiY_Ap7EDEAIQnwE");
		mapAchievement.put(String.valueOf(2801),"CgkIiY_Ap7EDEAIQoAE");
		mapAchievement.put(String.valueOf(2802),"CgkIiY_Ap7EDEAIQoQE");
		mapAchievement.put(String.valueOf(2803),"CgkIiY_Ap7EDEAIQogE");
		mapAchievement.put(String.valueOf(2804),"CgkIiY_Ap7EDEAIQowE");
		mapAchievement.put(String.valueOf(2805),"CgkIiY_Ap7EDEAIQpAE");
	}

	/**
	 * Reports the live connection state, not the saved flag from readLoginInfo, so it stays false
	 * while a connect is still in progress.
	 */
	public boolean GooglePlusIsLoggedin(){
		return mGoogleApiClient.isConnected();
	}
	
	public void GooglePlusLogin(){
		// bKeepConn is set before the availability check, so it stays true even when the toast
		// path returns without connecting.
		bKeepConn  = true;
		// first, we should make sure Google Play services is running (users may have an outdated version)
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) 
		{
			Toast.makeText(this, "Google+를 지원하지 않습니다.", Toast.LENGTH_LONG).show();
			return;
		}
		
		// we use signInClick as a boolean to control the sign-in process.
		// the idea is that during the process of signing in, it will be set to false, so if the sign-in attempt fails, we know we have to resolve the 
		// connection (if possible) by firing up the resolution Intent from Google Play services. 
		mSignInClicked = true; 
		// Asynchronous: the outcome arrives later in onConnected or onConnectionFailed, where the
		// mSignInClicked set above makes the failure path start resolution.
		mGoogleApiClient.connect();
		
	}
	
	public void  GooglePlusLogout(){
		// When the client is not connected nothing happens, and the saved login flag keeps its
		// previous value.
		if (mGoogleApiClient.isConnected()) 
		{
			bKeepConn = true;
			// sign out of Play Games, clear the default account and disconnect the client
			mSignInClicked = false; 
			// signOut and clearDefaultAccount work on the connected client, so they run before
			// disconnect.
			Games.signOut(mGoogleApiClient);
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			// Clearing the flag stops GooglePlusInit from reconnecting on the next launch.
			saveLoginInfo(false);
		}
	}
	
	@Override 
	public void onActivityResult(int requestCode, int responseCode, Intent intent) 
	{ 
		// Runs for every request code, including PLUS_ONE_REQUEST_CODE, REQUEST_ACHIEVEMENTS and
		// REQUEST_LEADERBOARD, before the switch hands them on to KakaoActivity in default.
		bKeepConn  = false;
		switch ( requestCode ) 
		{ 
			default:
			{
				// not ours: the Kakao login result, among others, goes on to KakaoActivity
				super.onActivityResult(requestCode, responseCode, intent);
				return;
			}
			
			// we get this when we are launching the intent to resolve the sign-in error.
			case RC_SIGN_IN:       
			{ 
				Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + responseCode + ", intent=" + intent);
	
				// Clearing both flags ends the resolution started in onConnectionFailed; because
				// mAutoStartSignInFlow is already false by then, later failures start resolution
				// again only after another GooglePlusLogin.
				mSignInClicked = false; 
				mResolvingConnectionFailure = false; 
				if (responseCode == RESULT_OK) 
				{
					mGoogleApiClient.connect(); 
					// The flag is saved as soon as the resolution succeeds, before the new
					// connection completes; onConnected saves it again once connected.
					saveLoginInfo(true);
				} 
				else 
				{
					// errorCode is passed as 0, so for any response other than the three Games
					// result codes the dialog comes from getErrorDialog with code 0, or from the
					// fallback dialog if that yields null.
					GooglePlusActivity.showActivityResultError(this, requestCode, responseCode, 0, 0); 
				}				
				break; 
			}
		}
	} 
	
	/**
	 * Does nothing until mPlusOneButton has been assigned elsewhere; the button targets this app's
	 * store page, built from the package name.
	 */
	protected void plusOneBtnInit(){
		if(mPlusOneButton == null)
			return;
		
		String strStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
		mPlusOneButton.initialize(strStoreUrl, new PlusOneButton.OnPlusOneClickListener() 
		{
		    @Override
		    public void onPlusOneClick(Intent intent) 
		    {
		    	bKeepConn  = true;
		        // The result comes back under PLUS_ONE_REQUEST_CODE, which onActivityResult hands
		        // to the superclass.
		        startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
		    }
		});
	}
	
	public void ShowGooglePlusOneButton(boolean bShow, final int nLeft, final int nTop){	
		// does nothing
	}
	
	/**
	 * Does nothing when not connected; the result under REQUEST_ACHIEVEMENTS goes on to the
	 * superclass in onActivityResult.
	 */
	public void Call_GGP_Achievement(){
		if (mGoogleApiClient.isConnected()) {
			bKeepConn  = true;
			startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
		}
	}
	
	/**
	 * Same pattern as Call_GGP_Achievement, opening the list of all leaderboards under
	 * REQUEST_LEADERBOARD.
	 */
	public void Call_GGP_Leaderboeard(){
		if (mGoogleApiClient.isConnected()) {
			bKeepConn  = true;
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
		}
	}
	
	/**
	 * Maps a game item number string to an achievement ID and unlocks it. Unknown keys and a
	 * disconnected client are ignored without feedback, and when connected the map must already be
	 * filled by GooglePlusInit or the lookup throws.
	 */
	public void Call_GGP_Achievement_Completed(String strItemID){
		if (mGoogleApiClient.isConnected()) {
			
			String strAchievementID = mapAchievement.get(strItemID);	
			if( strAchievementID != null)
				Games.Achievements.unlock(mGoogleApiClient, strAchievementID);
		}
	}
	

	public void Call_GGP_Achievement_AlreadyCompleted(String strItemID){
		// Sends the same unlock call as Call_GGP_Achievement_Completed; nothing here tells an
		// already completed item apart.
		Call_GGP_Achievement_Completed(strItemID);
	}
	
	/**
	 * Submits to all three boards on every call: the chosen index gets nScore and the other two
	 * get 0. For (1, 500), board 0 gets 0, board 1 gets 500 and board 2 gets 0. An index outside
	 * 0..2 sends 0 to all three. The loop bound 3 matches the length of strLeaderBoard_ID.
	 */
	public void Call_GGP_LeaderBoard_SubmitScore(int nLeaderBoardTable, int nScore){
		if (mGoogleApiClient.isConnected()) {
			for(int i=0; i<3; i++){
				if(i == nLeaderBoardTable)
					Games.Leaderboards.submitScore(mGoogleApiClient, strLeaderBoard_ID[i], nScore);
				else
					Games.Leaderboards.submitScore(mGoogleApiClient, strLeaderBoard_ID[i], 0);
			}	
		}
	}
	
	/**
	 * Writes the flag GooglePlusInit reads to decide whether to reconnect at startup; it is set
	 * true on connection or on a successful resolution, and false on logout.
	 */
	public void saveLoginInfo(boolean isLogin){
		String strPackageName = getPackageName();
		// The file name and key must match readLoginInfo. commit writes synchronously before
		// returning.
		SharedPreferences pref = getSharedPreferences(strPackageName + ".ggpLoginInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
	}
	
	public boolean readLoginInfo(){	
		String strPackageName = getPackageName();
		SharedPreferences pref = getSharedPreferences(strPackageName + ".ggpLoginInfo", MODE_PRIVATE);
		// Returns false when the flag was never written, as on a first launch.
		return pref.getBoolean("isLogin", false);
	}

	
	// ----------------------
	// Google Plus Callback
	// ----------------------
	@Override
	public void onConnected(Bundle connectionHint) {
		// Every successful connection, including silent reconnects from GooglePlusInit and
		// onConnectionSuspended, re-saves the flag and sends the profile to Unity again.
		saveLoginInfo(true);
		getProfileInformation();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) 
	{ 
		// the failure might be possible to resolve; we will only resolve it if the user 
		// clicked the sign-in button. Otherwise, we'll just mark it as unresolved so that 
		// when the user tries to do something else that requires auth (play a game), we 
		// then ask the user to sign in, which at that point we can resolve because it will
		// be initiated by the user. 
	
		if (mResolvingConnectionFailure) 
		{ 
			// already working on it 
			Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving."); 
			return;
		} 
		
		// Both flags are cleared before resolving, so a failure after this resolution is not taken
		// up again unless the user logs in once more.
		if (mSignInClicked || mAutoStartSignInFlow) 
		{ 
			mAutoStartSignInFlow = false; 
			mSignInClicked = false; 
			// True only when the resolution activity was actually started; further failures are
			// then ignored until the RC_SIGN_IN result arrives.
			mResolvingConnectionFailure = resolveConnectionFailure(this, mGoogleApiClient, result, RC_SIGN_IN, "ERROR:signin_other_error"); 
		} 
		else
		{
			// A failure without a login click shows no UI at all.
			bKeepConn  = false;
		}
	}
	
	public void onDisconnected() {
		bKeepConn  = false;
		Log.d(TAG, "disconnected");
	}
	
	@Override
	public void onConnectionSuspended(int i) { // Attempt to reconnect
		// Reconnects at once, with no delay or retry limit; a later failure goes through
		// onConnectionFailed as usual.
		Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
		bKeepConn  = true;
		mGoogleApiClient.connect();
	}
	
    //Fetching user's id and profile pic
    private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
            	Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

            	// Unity's _SceneManager object receives the ID prefixed with GGP_ through
            	// CB_GGLoginCompleted, for example GGP_123 for a person ID of 123.
            	UnityPlayer.UnitySendMessage("_SceneManager", "CB_GGLoginCompleted", "GGP_" + currentPerson.getId());
            	// If this line throws, the login message above has already gone out, so Unity can
            	// get the login callback without the picture one.
            	UnityPlayer.UnitySendMessage("_SceneManager", "CB_GetKakaoPic", currentPerson.getImage().getUrl());
    		}
    	    else
    	    {
                Toast.makeText(getApplicationContext(),"Person information is null", Toast.LENGTH_LONG).show();
    	    }
    	} catch (Exception e) {
    	    // Any exception is only printed; Unity receives no failure message.
    	    e.printStackTrace();
    	}
    	
    	// Reached on every path, including after an exception, so bKeepConn always ends false
    	// here.
    	bKeepConn  = false;
    }
	
	
	// Functions
	public static void showAlert(Activity activity, String message) { 
		(new AlertDialog.Builder(activity)).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show(); 
	} 
	
	/**
	 * Returns the dialog without showing it; the neutral OK button has a null listener, so it only
	 * dismisses the dialog.
	 */
	public static Dialog makeSimpleDialog(Activity activity, String text) { 
		return (new AlertDialog.Builder(activity)).setMessage(text).setNeutralButton(android.R.string.ok, null).create(); 
	}
	
	/**
	 * Returns true only when a resolution activity was started for requestCode; its result then
	 * arrives in the activity's onActivityResult under that code.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) { 
			try {
				result.startResolutionForResult(activity, requestCode); 
				return true; 
			} 
			catch (IntentSender.SendIntentException e) 
			{ 
				// The intent was canceled before it was sent. Return to the default 
				// state and attempt to connect to get an updated ConnectionResult. 
				client.connect();
				// Returning false leaves mResolvingConnectionFailure off in the caller, so the
				// failure reported by the reconnect above is evaluated again.
				return false; 
			} 
		} 
		else 
		{ 
			// not resolvable... so show an error message 
			int errorCode = result.getErrorCode(); 
			// requestCode is handed to the error dialog, so an activity it starts reports back
			// under the same code.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
			if (dialog != null) 
				dialog.show(); 
			else{ 
				// no built-in dialog: show the fallback error message 
				showAlert(activity, fallbackErrorMessage); 
			} 
			
			// Both branches without a started resolution return false, as nothing is pending.
			return false;
		} 
	}
	
	/**
	 * Shows exactly one dialog for a failed activity result, unless activity is null. The three
	 * Games result codes get a fixed text; any other actResp is looked up through getErrorDialog
	 * with errorCode, not with actResp.
	 */
	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorCode, int resID) { 
		if (activity == null)
		{
			Log.e(TAG, "*** No Activity. Can't show failure dialog!"); 
			return;
		}
		
		Dialog errorDialog = null;   
		switch (actResp) { 
		case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED: 
			errorDialog = makeSimpleDialog(activity, "ERROR : RESULT_APP_MISCONFIGURED");
			break; 
		case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED: 
			errorDialog = makeSimpleDialog(activity, "ERROR : RESULT_SIGN_IN_FAILED");
			break; 
		case GamesActivityResultCodes.RESULT_LICENSE_FAILED: 
			errorDialog = makeSimpleDialog(activity, "ERROR : RESULT_LICENSE_FAILED");
			break; 
		default: 
			// No meaningful Activity response code, so generate default Google 
			// Play services dialog 
			errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, null); 
			if (errorDialog == null) { 
				// get fallback dialog 
				Log.e(TAG, "No standard error dialog available. Making fallback dialog."); 
				errorDialog = makeSimpleDialog(activity, "ERROR:No standard error dialog available. Making fallback dialog.");
			} 
		} 
		
		// errorDialog is never null here: each listed case assigns it, and the default case falls
		// back to makeSimpleDialog when getErrorDialog returns null.
		errorDialog.show();
	} 

}
