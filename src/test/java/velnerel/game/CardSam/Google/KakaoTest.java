/*
 * Tests MainActivity's Kakao login, session reporting, logout, image id and KakaoTalk link
 * sharing. The Kakao session is shared through Session.getCurrentSession, so each test closes it
 * first. login drives KakaoLogin and answers its activity result with an intent carrying the user
 * id and thumbnail. Reports to the game are read from the logged Unity messages.
 */
package velnerel.game.CardSam.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;

import com.kakao.auth.Session;
import com.kakao.usermgmt.response.model.UserProfile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

public class KakaoTest extends AppTestBase {

	static final String THUMB = "http://th-p.example/14/dn/abc/o.jpg";

	/**
	 * Without this, a session left open by an earlier test would make KakaoInit report a user.
	 */
	@Before
	public void closeSession() {
		Session.getCurrentSession().close();
	}

	/** KakaoLogin, KakaoTalk answering with resultCode and, when OK, user 1234. */
	static MainActivity login(int resultCode) {
		MainActivity a = launch();
		login(a, resultCode, 1234L);
		return a;
	}

	static void login(MainActivity a, int resultCode, long userId) {
		a.KakaoLogin();
		Intent account = new Intent().putExtra(Session.EXTRA_USER_ID, userId).putExtra(Session.EXTRA_THUMBNAIL_URL, THUMB);
		// Only an OK result carries the account; a cancel passes null data.
		a.onActivityResult(shadowOf(a).getNextStartedActivityForResult().requestCode, resultCode,
				resultCode == Activity.RESULT_OK ? account : null);
	}

	@Test
	public void loginReportsTheUser() {
		MainActivity a = login(Activity.RESULT_OK);
		assertTrue(a.KakaoIsLoggedin());
		// User 1234 is reported as KKO_1234, alongside the thumbnail as the picture.
		assertTrue(messages().containsAll(Arrays.asList("CB_KakaoLoginCompleted(KKO_1234)", "CB_GetKakaoPic(" + THUMB + ")")));
	}

	@Test
	public void cancelledLoginReportsNothing() {
		MainActivity a = login(Activity.RESULT_CANCELED);
		assertFalse(a.KakaoIsLoggedin());
		assertFalse(messages().toString().contains("CB_KakaoLoginCompleted"));
	}

	@Test
	public void initReportsAnOpenSessionAgain() {
		login(Activity.RESULT_OK);
		MainActivity next = launch();
		// Logs are cleared after launch, so only KakaoInit's reports are compared, and in order.
		ShadowLog.clear();
		next.KakaoInit();
		// A new activity finds the session opened by the earlier login and reports the same user
		// and picture again.
		assertEquals(Arrays.asList("CB_KakaoLoginCompleted(KKO_1234)", "CB_GetKakaoPic(" + THUMB + ")"), messages());
	}

	@Test
	public void logoutClosesTheSession() {
		MainActivity a = login(Activity.RESULT_OK);
		a.KakaoLogout();
		assertFalse(a.KakaoIsLoggedin());
		ShadowLog.clear();
		a.KakaoInit();
		// After logout the closed session gives KakaoInit nothing to report.
		assertTrue(messages().isEmpty());
	}

	@Test
	public void loginAfterLogoutAndResumeReportsTheNewUser() {
		ActivityController<MainActivity> c = start(null);
		login(c.get(), Activity.RESULT_OK, 1234L);
		c.get().KakaoLogout();
		// The pause and resume cycle falls between logout and the second login.
		c.pause().resume();
		ShadowLog.clear();
		login(c.get(), Activity.RESULT_OK, 5678L);
		// This activity registered its session callback last, so its report comes last.
		List<String> reports = logs("UnitySendMessage", "_SceneManager.CB_KakaoLoginCompleted");
		assertEquals("(KKO_5678)", reports.get(reports.size() - 1));
	}

	@Test
	public void imageIdIsTheKeyInTheThumbnailUrl() {
		// For THUMB the expected id is abc, taken from the thumbnail address.
		assertEquals("abc", launch().getKakaoImageID(new UserProfile(1234, THUMB)));
	}

	@Test
	public void linkWithoutKakaoTalkShowsADialog() {
		launch().kakaoLink("hello");
		assertEquals("카카오톡이 설치되지 않았습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void linkOpensKakaoTalkWithTheAppsMetadata() throws Exception {
		MainActivity a = launch();
		ResolveInfo kakaoTalk = new ResolveInfo();
		kakaoTalk.activityInfo = new ActivityInfo();
		kakaoTalk.activityInfo.packageName = "com.kakao.talk";
		// Registering a resolver for the kakaolink view intent makes isAvailableIntent true, so
		// the link is sent instead of the not-installed dialog.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl")), kakaoTalk);
		a.handler.sendMessage(Message.obtain(a.handler, MainActivity.KAKAO_LINK, "hello"));
		idle();
		Uri link = shadowOf(a).getNextStartedActivity().getData();
		assertEquals("kakaolink", link.getScheme());
		assertEquals("hello", link.getQueryParameter("msg"));
		assertEquals(a.getPackageName(), link.getQueryParameter("appid"));
		// metainfo is a JSON string whose first entry carries the store install address for this
		// package.
		JSONObject android = new JSONObject(link.getQueryParameter("metainfo")).getJSONArray("metainfo").getJSONObject(0);
		assertEquals("market://details?id=" + a.getPackageName(), android.getString("installurl"));
	}
}
