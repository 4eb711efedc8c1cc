/*
 * Passes the download address from def to MainActivity.openBrowser and finishes at once, so
 * nothing is shown. DeviceTest sees the result as a chooser wrapping a browser intent.
 */
package velnerel.lib;

import android.app.Activity;
import android.os.Bundle;

import velnerel.game.CardSam.Google.MainActivity;
import velnerel.game.CardSam.Google.def;

/**
 * Gets the new version from the publisher's server: hands the download address to a browser and
 * finishes.
 */
public class DownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.openBrowser(this, def.DownloadURL);
		finish();
	}
}
