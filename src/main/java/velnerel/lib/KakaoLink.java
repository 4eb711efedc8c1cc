/*
 * Builds and opens a KakaoTalk link. getLink wraps a Context, and isAvailableIntent asks the
 * package manager whether any activity answers a view intent for the kakaolink URI.
 * openKakaoAppLink turns its arguments into query parameters on that URI and starts it. KakaoTest
 * shows MainActivity showing a dialog instead when nothing handles the link.
 */
package velnerel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * A KakaoTalk link: a kakaolink: URI, opened by KakaoTalk, that carries the message, the link back
 * to the app and the app's metadata for each OS.
 */
public class KakaoLink {
	private static final String TAG = "KakaoLink";
	private static final String KAKAO_LINK_URI = "kakaolink://sendurl";
	private static final String API_VERSION = "2.0";

	private final Context mContext;

	private KakaoLink(Context context) {
		mContext = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	/**
	 * True when an installed app, KakaoTalk, handles the link intent.
	 */
	public boolean isAvailableIntent() {
		return !mContext.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse(KAKAO_LINK_URI)), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Each argument is encoded in the given encoding; the meta info goes as JSON, {"metainfo":[…]}.
	 */
	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		try {
			JSONArray metaInfo = new JSONArray();
			for (Map<String, String> meta : metaInfoArray) {
				// new JSONObject(Map) turns each map's string pairs into fields of one object per
				// entry.
				metaInfo.put(new JSONObject(meta));
			}
			// Names and values alternate and are read two at a time below; the whole meta list
			// becomes one JSON string, encoded like any other value.
			String[] params = {
				"url", url, "msg", message, "appid", appId, "appver", appVer, "appname", appName,
				"apiver", API_VERSION, "metainfo", new JSONObject().put("metainfo", metaInfo).toString()
			};
			StringBuilder uri = new StringBuilder(KAKAO_LINK_URI);
			for (int i = 0; i < params.length; i += 2) {
				// The first pair opens the query with '?' and the rest join with '&', so msg=hello
				// arrives as a normal query parameter.
				uri.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], encoding));
			}
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
		} catch (UnsupportedEncodingException | JSONException e) {
			Log.e(TAG, "KakaoTalk link not sent", e);
		}
	}
}
