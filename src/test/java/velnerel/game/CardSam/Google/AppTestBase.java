/*
 * Shared helpers for the Robolectric tests. start builds a launcher intent for MainActivity,
 * optionally with a data URI, and runs it through the full create, start and resume setup. idle
 * drains the main looper so posted handler work runs. messages and logs read back log entries,
 * which is how the tests observe calls into the Unity game and into the libraries.
 */
package velnerel.game.CardSam.Google;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as Android does and reads what it sends to the Unity game. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static ActivityController<MainActivity> start(String uri) {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("velnerel.game.CardSam.Google", MainActivity.class.getName());
		if (uri != null) launcher.setData(Uri.parse(uri));
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	static MainActivity launch() {
		return start(null).get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each message to the game, as "method(message)". */
	static List<String> messages() {
		return logs("UnitySendMessage", "_SceneManager.");
	}

	static List<String> logs(String tag, String prefix) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only entries with the prefix are kept, and the prefix is cut off, so
			// "_SceneManager.onGranted()" becomes "onGranted()".
			if (item.msg.startsWith(prefix)) out.add(item.msg.substring(prefix.length()));
		}
		return out;
	}

	static void installPackage(MainActivity a, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Makes the package visible to the activity's package manager, which the Play services and
		// other-app checks rely on.
		shadowOf(a.getPackageManager()).installPackage(info);
	}
}
