/*
 * Checks MainActivity's dealings with the device: permission requests and their answers, the quit
 * dialog and toast, outgoing store, browser, call and app intents, the clipboard, alarms and
 * notifications, push registration, and language, country and version lookups. Each test launches
 * a fresh activity. It reads the outcome from shadows (started intents, dialogs, toasts, alarms)
 * or from the game messages that AppTestBase collects.
 */
package velnerel.game.CardSam.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import velnerel.game.CardSam.AlarmCardSam;
import velnerel.lib.DownloadActivity;

public class DeviceTest extends AppTestBase {

	/**
	 * The permission list passed back in each simulated answer; only the result arrays vary
	 * between calls.
	 */
	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Test
	public void permissionIsAskedForAndItsAnswerHandled() {
		MainActivity a = launch();
		a.checkPermission();
		assertEquals(a.REQUEST_PERMISSION, shadowOf(a).getLastRequestedPermission().requestCode);
		a.onRequestPermissionsResult(a.REQUEST_PERMISSION, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(messages().contains("onGranted()"));
		assertFalse(a.isFinishing());

		// An empty result array is treated like a denial and finishes the activity.
		a.onRequestPermissionsResult(a.REQUEST_PERMISSION, STORAGE, new int[0]);
		assertTrue(a.isFinishing());
	}

	@Test
	public void deniedPermissionFinishesAndAGrantedOneIsReportedAtOnce() {
		MainActivity a = launch();
		// No request was made first; a denied answer alone is enough to finish.
		a.onRequestPermissionsResult(a.REQUEST_PERMISSION, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(a.isFinishing());

		MainActivity b = launch();
		shadowOf(b.getApplication()).grantPermissions(STORAGE);
		b.checkPermission();
		// With the permission already granted, checkPermission asks for nothing and reports
		// onGranted straight away.
		assertNull(shadowOf(b).getLastRequestedPermission());
		assertTrue(messages().contains("onGranted()"));
	}

	@Test
	public void backKeyShowsTheQuitDialogAndCancelDismissesIt() {
		MainActivity a = launch();
		a.SetQuitTexts("{\"title\":\"Quit\",\"text\":\"Leave?\",\"cancel\":\"No\",\"ok\":\"Yes\"}");
		a.onBackPressed();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Quit", shadowOf(dialog).getTitle().toString());
		assertEquals("Leave?", shadowOf(dialog).getMessage().toString());
		// The "ok" text sits on the negative button; the positive one, clicked below, is the
		// cancel that only dismisses.
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void simpleDialogIsAToastAtTheBottom() {
		launch().showSimpleDialog("hi");
		idle();
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
	}

	/**
	 * Posts a message to MainActivity's handler, runs it, and returns the activity it started, or
	 * null when none.
	 */
	static Intent sent(MainActivity a, int what, Object obj) {
		a.handler.sendMessage(Message.obtain(a.handler, what, obj));
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void storeAndLinkMessagesOpenTheirPages() throws Exception {
		MainActivity a = launch();
		a.downloadNewVersion();
		Intent store = null;
		// The store intent does not appear straight away, so the loop polls every 10 ms for about
		// two seconds, idling the looper each time.
		for (int i = 0; i < 200 && store == null; i++) {
			Thread.sleep(10);
			idle();
			store = shadowOf(a).getNextStartedActivity();
		}
		assertEquals("market://details?id=velnerel.game.CardSam.Google", store.getDataString());
		assertEquals("market://search?q=pub:VELNEREL", sent(a, MainActivity.GO_SEARCH, null).getDataString());
		assertEquals("http://example.com/", sent(a, MainActivity.GO_URL, "http://example.com/").getDataString());
		Intent call = sent(a, MainActivity.CALL, "0101234");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0101234", call.getDataString());
	}

	@Test
	public void linkPackageLaunchesAnInstalledAppElseItsStorePage() {
		MainActivity a = launch();
		// With no such app installed, linkPackage falls back to the app's store page.
		a.linkPackage("com.example.other");
		assertEquals("market://details?id=com.example.other", shadowOf(a).getNextStartedActivity().getDataString());
		assertFalse(MainActivity.isInstalledPackage("com.example.other"));

		installPackage(a, "com.example.other");
		// A launcher activity must be registered for the package before linkPackage starts the app
		// instead of the store page.
		ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
		a.linkPackage("com.example.other");
		assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
		assertTrue(MainActivity.isInstalledPackage("com.example.other"));
	}

	@Test
	public void serverDownloadOpensTheDownloadAddress() {
		MainActivity a = launch();
		a.goVelnerelServerDown();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());

		DownloadActivity d = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://" + def.DownloadURL, browser.getDataString());
		assertTrue(d.isFinishing());
	}

	@Test
	public void inviteLinkIsCopied() {
		MainActivity a = launch();
		a.regUDID("abc");
		a.copy2Clipboard();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the invite address with the UDID given to regUDID as its r parameter.
		assertEquals("cardsam.example/cardSam.g?r=abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void alarmIsScheduledCancelledAndPostsItsNotification() {
		MainActivity a = launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		MainActivity.startAlarm(a, 2, 3600, false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Type 2 at 3600 seconds should trigger 3,600,000 ms after before; a minute's slack covers
		// the test's own run time.
		assertTrue(Math.abs(alarm.triggerAtTime - before - 3600_000L) < 60_000L);
		// The alarm's PendingIntent targets AlarmCardSam and carries the type as its extra.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmCardSam.class.getName(), fired.getComponent().getClassName());
		assertEquals(2, fired.getIntExtra("type", 0));

		// stopAlarm with the same type cancels that alarm, leaving none scheduled.
		MainActivity.stopAlarm(a, 2);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The receiver is called directly with the saved intent, so the notification is posted
		// under id 2, the type.
		new AlarmCardSam().onReceive(a, fired);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(a.getString(R.string.app_name), shadowOf(shadowOf(nm).getNotification(2)).getContentTitle());
	}

	@Test
	public void pushRegistrationIsAskedForOnlyWithoutAStoredId() {
		MainActivity a = launch();
		a.GCM_Init();
		// Without a stored registration id, GCM_Init returns an empty id and starts the
		// registration service with def's sender id.
		assertEquals("", a.getGCMRegID());
		Intent register = shadowOf(a).getNextStartedService();
		assertEquals(def.GCM_SENDER_ID, register.getStringExtra("sender"));

		// A regId in the GCM preferences file counts as registered, so no service is started.
		a.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "ID1").commit();
		a.GCM_Init();
		assertEquals("ID1", a.getGCMRegID());
		assertNull(shadowOf(a).getNextStartedService());
	}

	@Test
	public void languageCountryAndVersion() {
		MainActivity a = launch();
		a.setLang("en");
		// setLang stores the code under "lang" in a preferences file named after the package plus
		// ".lang".
		assertEquals("en", a.getSharedPreferences(a.getPackageName() + ".lang", Context.MODE_PRIVATE).getString("lang", ""));

		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkCountryIso("us");
		assertEquals("us", a.getCountry());
		// The SIM country wins over the network country once it is set.
		shadowOf(tm).setSimCountryIso("kr");
		assertEquals("kr", a.getCountry());

		assertEquals("1.0", a.getVersionName());
		// The version code comes back as a string, not an int.
		assertEquals("1", a.getVersionCode());
	}
}
