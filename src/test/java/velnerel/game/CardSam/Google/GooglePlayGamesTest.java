/*
 * Exercises MainActivity's Google Play Games sign-in and games calls against a GoogleApiClient
 * whose signed-in account the tests set. Login needs the Play services package installed and goes
 * through a sign-in activity for result. On success it sends login and picture messages to the
 * game and saves the login, so a later GooglePlusInit connects on its own. Achievements, scores
 * and the games screens act only on a connected client, which the tests reach by login or by
 * onConnectionSuspended.
 */
package velnerel.game.CardSam.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class GooglePlayGamesTest extends AppTestBase {

	static final String IMAGE = "http://img.example/42.png";

	/** Play services installed and an account signed in, as after an earlier login. */
	static MainActivity signedIn() {
		MainActivity a = launch();
		installPackage(a, "com.google.android.gms");
		// This sets the account the client will report without connecting it; GooglePlusIsLoggedin
		// stays false until a login or reconnect.
		GoogleApiClient.setSignedInAccount(a, "42", IMAGE);
		return a;
	}

	@Test
	public void loginWithoutPlayServicesToasts() {
		launch().GooglePlusLogin();
		assertEquals("Google+를 지원하지 않습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginGoesThroughTheSignInActivity() {
		MainActivity a = launch();
		installPackage(a, "com.google.android.gms");
		a.GooglePlusLogin();
		ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		assertEquals(GoogleApiClient.SIGN_IN_ACTION, signIn.intent.getAction());

		// The player signs in.
		GoogleApiClient.setSignedInAccount(a, "42", IMAGE);
		// The result is returned with the request code the login used, which is how
		// onActivityResult recognises it.
		a.onActivityResult(signIn.requestCode, Activity.RESULT_OK, null);
		assertTrue(a.GooglePlusIsLoggedin());
		// The player id is reported with a GGP_ prefix, so account 42 becomes GGP_42; the picture
		// goes through the same CB_GetKakaoPic message Kakao uses.
		assertTrue(messages().containsAll(Arrays.asList("CB_GGLoginCompleted(GGP_42)", "CB_GetKakaoPic(" + IMAGE + ")")));

		// The saved login connects the next start by itself.
		MainActivity next = launch();
		next.GooglePlusInit();
		assertTrue(next.GooglePlusIsLoggedin());
	}

	@Test
	public void loginOfAnAuthorizedAccountIsSaved() {
		MainActivity a = signedIn();
		// With an account already signed in, login connects at once without a sign-in screen and
		// saves the login.
		a.GooglePlusLogin();
		assertTrue(a.GooglePlusIsLoggedin());
		assertTrue(a.readLoginInfo());
	}

	@Test
	public void cancelledSignInShowsAnError() {
		MainActivity a = launch();
		installPackage(a, "com.google.android.gms");
		a.GooglePlusLogin();
		// A cancelled result shows an error dialog and saves nothing.
		a.onActivityResult(shadowOf(a).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(a.GooglePlusIsLoggedin());
		assertFalse(a.readLoginInfo());
	}

	@Test
	public void logoutSignsOut() {
		MainActivity a = signedIn();
		a.saveLoginInfo(true);
		a.GooglePlusInit();
		a.GooglePlusLogout();
		assertFalse(a.GooglePlusIsLoggedin());
		assertFalse(a.readLoginInfo());
		a.GooglePlusLogin();
		// After logout, a new login has to go through the sign-in activity again.
		assertEquals(GoogleApiClient.SIGN_IN_ACTION, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void achievementsUnlockOnlyWhenMappedAndConnected() {
		MainActivity a = signedIn();
		a.GooglePlusInit();
		a.Call_GGP_Achievement_Completed("101");
		// Without a saved login, GooglePlusInit leaves the client unconnected, so the first call
		// unlocks nothing.
		assertTrue(logs("Games", "unlock").isEmpty());

		a.onConnectionSuspended(1);
		a.Call_GGP_Achievement_Completed("101");
		// Game id 101 maps to an achievement and is unlocked once; 99999 has no mapping and is
		// skipped.
		a.Call_GGP_Achievement_Completed("99999");
		assertEquals(Collections.singletonList(" CgkIiY_Ap7EDEAIQEg"), logs("Games", "unlock"));
	}

	@Test
	public void scoreGoesToTheChosenBoardAndZeroToTheOthers() {
		MainActivity a = signedIn();
		a.onConnectionSuspended(1);
		a.Call_GGP_LeaderBoard_SubmitScore(1, 500);
		// All three boards receive a score in this order: board index 1 gets 500 and the other two
		// get 0.
		assertEquals(Arrays.asList(" CgkIiY_Ap7EDEAIQpQE 0", " CgkIiY_Ap7EDEAIQpgE 500", " CgkIiY_Ap7EDEAIQAQ 0"),
				logs("Games", "submitScore"));
	}

	@Test
	public void gamesScreensAreStartedOnlyWhenConnected() {
		MainActivity a = signedIn();
		a.Call_GGP_Achievement();
		a.Call_GGP_Leaderboeard();
		// Before connecting, neither games screen is started.
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		a.GooglePlusLogin();
		a.Call_GGP_Achievement();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		a.Call_GGP_Leaderboeard();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void suspendedConnectionReconnects() {
		MainActivity a = signedIn();
		assertFalse(a.GooglePlusIsLoggedin());
		// onConnectionSuspended reconnects the client, which then counts as logged in.
		a.onConnectionSuspended(1);
		assertTrue(a.GooglePlusIsLoggedin());
	}
}
