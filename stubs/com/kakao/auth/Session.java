// Stand-in for the Kakao SDK's login session (a sign-in service: not rebuilt here). open() starts
// KakaoTalk's login activity; its result carries the account (user id and thumbnail URL), which
// only a test or run that plays KakaoTalk gives. The account stays with the session until close().
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final int AUTH_CODE_REQUEST = 0x4b4b;
    public static final String EXTRA_USER_ID = "com.kakao.talk.USER_ID";
    public static final String EXTRA_THUMBNAIL_URL = "com.kakao.talk.THUMBNAIL_URL";

    private static final Session currentSession = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    /**
     * Held in memory only, so a new process starts with the session closed; the Kakao SDK stores
     * its tokens on the device and can reopen from them.
     */
    private long userId = 0;
    private String thumbnailUrl = null;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return userId > 0;
    }

    /** Opens again, for the callbacks, a session that was not closed. */
    public boolean checkAndImplicitOpen() {
        if (!isOpened()) return false;
        notifyOpened(null);
        return true;
    }

    public void open(AuthType authType, Activity activity) {
        // authType is ignored and KakaoTalk's login is always requested; the SDK picks the login
        // method from it.
        activity.startActivityForResult(new Intent("com.kakao.talk.intent.action.LOGIN").setPackage("com.kakao.talk"),
                AUTH_CODE_REQUEST);
    }

    /** Takes KakaoTalk's login result only; true when it was that. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_CODE_REQUEST) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getLongExtra(EXTRA_USER_ID, 0) > 0) {
            userId = data.getLongExtra(EXTRA_USER_ID, 0);
            thumbnailUrl = data.getStringExtra(EXTRA_THUMBNAIL_URL);
            notifyOpened(null);
        } else {
            notifyOpened(new KakaoException("KakaoTalk login failed: result " + resultCode));
        }
        return true;
    }

    public void close() {
        userId = 0;
        thumbnailUrl = null;
    }

    public long getUserId() {
        return userId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    private void notifyOpened(KakaoException failure) {
        for (ISessionCallback callback : new ArrayList<>(callbacks)) {
            if (failure == null) callback.onSessionOpened();
            else callback.onSessionOpenFailed(failure);
        }
    }
}
