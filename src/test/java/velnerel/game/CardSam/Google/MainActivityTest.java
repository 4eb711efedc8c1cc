/*
 * Covers MainActivity's duties as Unity host: the content view and keep-screen-on flag, the
 * referrer from the launch URI, and forwarding focus, configuration and lifecycle to the player.
 * It also covers banner and interstitial ads, Unity video ads, the ads-release popup and the saved
 * video sequence. Several tests check the kept connection: while a flag, a video ad or an
 * interstitial keeps it, leaving the app sends no disconn() to the game; otherwise it does.
 */
package velnerel.game.CardSam.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import java.util.Arrays;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launchShowsUnityAndKeepsTheReferrer() {
		MainActivity a = start("velnerel://start?referrer=friend").get();
		assertTrue(shadowOf(a).getContentView() instanceof UnityPlayer);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(UnityAds.isReady());
		// The referrer comes from the launch URI's referrer parameter.
		assertEquals("friend", a.getRefer());

		// A later launch with no URI still returns friend, so the referrer outlives the activity
		// that received it.
		assertEquals("friend", launch().getRefer());
	}

	@Test
	public void focusAndLifecycleReachTheGameAndThePlayer() {
		ActivityController<MainActivity> c = start(null);
		c.windowFocusChanged(true);
		c.get().onConfigurationChanged(new Configuration(c.get().getResources().getConfiguration()));
		c.pause().resume();
		assertTrue(messages().contains("onResume()"));
		// The player logs each forwarded call, so the test reads them back under its tag with no
		// prefix.
		List<String> player = logs("UnityPlayer", "");
		assertTrue(player.contains("windowFocusChanged true"));
		assertTrue(player.containsAll(Arrays.asList("pause", "resume")));
		assertTrue(player.toString().contains("configurationChanged"));
	}

	@Test
	public void leavingDisconnectsUnlessTheConnectionIsKept() {
		ActivityController<MainActivity> c = start(null);
		// A true flag keeps the connection, so leaving sends nothing; false lets the next leave
		// disconnect.
		c.get().setFBLoggingFlag(true);
		c.userLeaving();
		assertFalse(messages().contains("disconn()"));

		c.get().setFBLoggingFlag(false);
		c.userLeaving();
		assertTrue(messages().contains("disconn()"));
	}

	@Test
	public void bannerShowsAtTheBottomAndHides() {
		MainActivity a = launch();
		a.ShowBanner(true, 40);
		idle();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) a.mAdView.getLayoutParams();
		assertEquals(View.VISIBLE, a.mAdView.getVisibility());
		assertEquals(Gravity.BOTTOM, params.gravity);
		// The banner sits at the bottom of the frame layout, with the 40 passed in as its bottom
		// margin.
		assertEquals(40, params.bottomMargin);

		a.ShowBanner(false, 0);
		idle();
		assertEquals(View.GONE, a.mAdView.getVisibility());
	}

	@Test
	public void videoAdCompletesAndKeepsTheConnectionUntilResume() {
		ActivityController<MainActivity> c = start(null);
		// showUnityAds returns true when the ad could be shown, and completion reaches the game as
		// VideoAdsCompleted(YES).
		assertTrue(c.get().showUnityAds());
		assertTrue(messages().contains("VideoAdsCompleted(YES)"));
		// The ad keeps the connection, so leaving right after it sends no disconn().
		c.userLeaving();
		assertFalse(messages().contains("disconn()"));

		// The resume after the ad releases the connection, so the next leave disconnects.
		c.pause().resume().userLeaving();
		assertTrue(messages().contains("disconn()"));
	}

	@Test
	public void videoAdNotReadyToasts() {
		MainActivity a = launch();
		// After this initialize call the ads are not ready, so showUnityAds returns false and a
		// toast is posted.
		UnityAds.initialize(a, def.UnityAdsID, null);
		assertFalse(a.showUnityAds());
		idle();
		assertEquals(a.getString(R.string.can_not_show_ads), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialIsShownOnlyOnceLoaded() {
		ActivityController<MainActivity> c = start(null);
		c.get().displayInterstitial();
		// No interstitial has loaded yet, so displaying shows nothing.
		assertTrue(logs("InterstitialAd", "show").isEmpty());

		// nextInterstitial loads one; the next display shows it once, and it keeps the connection
		// when the user leaves.
		c.get().nextInterstitial();
		c.get().displayInterstitial();
		assertEquals(1, logs("InterstitialAd", "show").size());
		c.userLeaving();
		assertFalse(messages().contains("disconn()"));
	}

	@Test
	public void adsReleasePopupSendsReleaseAds() {
		MainActivity a = launch();
		a.SetAdsReleaseTexts("{\"title\":\"T\",\"text\":\"X\",\"cancel\":\"C\",\"ok\":\"O\"}");
		a.createAdsReleasePopup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("X", shadowOf(dialog).getMessage().toString());
		// Here too the "ok" text is on the negative button, and clicking it sends ReleaseAds() to
		// the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(messages().contains("ReleaseAds()"));

		// Without "cancel", the title and text change and the buttons keep their texts.
		a.SetAdsReleaseTexts("{\"title\":\"T2\",\"text\":\"X2\",\"ok\":\"O2\"}");
		a.createAdsReleasePopup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("X2", shadowOf(dialog).getMessage().toString());
		assertEquals("C", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("O", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void videoSeqIsSaved() {
		launch().saveVideoSeq(7);
		// A second launch reads back 7, so the sequence is stored beyond the activity.
		assertEquals(7, launch().loadVideoSeq());
	}
}
