/*
 * Runs in a fixed order: the launch URI goes to AppTestBase's start(), window focus is then
 * delivered through the controller, and only after that are the content view's class, getRefer()
 * and each string from messages() printed.
 */
package velnerel.game.CardSam.Google;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test: starts MainActivity from its launcher intent, with ?referrer= from -Dreferrer in
 * the launch URI, and prints every message it sends to the Unity game.
 * mvn -q test -Dtest=StartApp -Dreferrer=friend
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		// When -Dreferrer is not given, the property defaults to "", so the URI ends in
		// "referrer=" with an empty value.
		ActivityController<MainActivity> controller = start("velnerel://start?referrer=" + System.getProperty("referrer", ""));
		controller.windowFocusChanged(true);
		MainActivity activity = controller.get();
		System.out.println("MainActivity started: content " + shadowOf(activity).getContentView().getClass().getName()
				+ ", referrer \"" + activity.getRefer() + "\"");
		for (String message : messages()) {
			System.out.println("to Unity: _SceneManager." + message);
		}
	}
}
