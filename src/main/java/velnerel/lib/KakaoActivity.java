/*
 * Connects the Kakao login session to a Unity scene: each result goes to the "_SceneManager"
 * object through UnitySendMessage. onCreate registers a session callback and tries to reopen a
 * stored session, and any session that opens runs requestMe. requestMe reports the user as "KKO_"
 * plus the ID, then reports a thumbnail, using either the profile cached by onResume or a network
 * request. Unity drives it through KakaoInit, KakaoLogin and KakaoLogout, and onActivityResult
 * hands the login screen's result back to the session.
 */
package velnerel.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.unity3d.player.UnityPlayer;

public class KakaoActivity extends Activity {
    /**
     * Set true when login starts and cleared by every outcome of the network profile request; the
     * cached path and open failures leave it unchanged.
     */
    protected boolean bKeepConn = false;
    /**
     * Filled only in onResume and cleared by KakaoLogout; requestMe reads it to decide whether to
     * skip the network.
     */
    private UserProfile userProfile = null;

    /**
     * Kept in a field so onDestroy removes the same instance that onCreate added.
     */
    private final MySessionStatusCallback mySessionCallback = new MySessionStatusCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Session.getCurrentSession().addCallback(mySessionCallback);
        // If a stored token lets the session open, onSessionOpened runs requestMe without the user
        // touching anything.
        Session.getCurrentSession().checkAndImplicitOpen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the cached profile on each resume so requestMe can skip the network call when the
        // cached ID is positive. With the session closed, as after KakaoLogout, the cache may hold
        // an earlier user, so none is taken.
        userProfile = KakaoIsLoggedin() ? UserProfile.loadFromCache() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the session consumes the result of the login screen started by KakaoLogin, the
        // activity's default handling is skipped.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Session.getCurrentSession().removeCallback(mySessionCallback);
    }

    private class MySessionStatusCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
        }
    }

    private void requestMe() {
        // A cached profile whose ID is 0 or less is treated as absent and falls through to the
        // network request.
        if (userProfile != null && userProfile.getId() > 0) {
            UnityPlayer.UnitySendMessage("_SceneManager", "CB_KakaoLoginCompleted", "KKO_" + userProfile.getId());
            // On the cached path the picture comes from the KakaoTalk profile's thumbnail URL, not
            // the cached profile's image path.
            readProfile();
        } else {
            UserManagement.requestMe(new MeResponseCallback() {
                @Override
                public void onSuccess(UserProfile result) {
                    // The saved profile is what the next onResume loads, so later opens take the
                    // cached path.
                    result.saveUserToCache();
                    bKeepConn = false;
                    UnityPlayer.UnitySendMessage("_SceneManager", "CB_KakaoLoginCompleted", "KKO_" + result.getId());
                    UnityPlayer.UnitySendMessage("_SceneManager", "CB_GetKakaoPic", result.getThumbnailImagePath());
                }

                @Override
                public void onNotSignedUp() {
                    // No Unity message is sent here or on session close.
                    bKeepConn = false;
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    bKeepConn = false;
                }
            });
        }
    }

    public void readProfile() {

        KakaoTalkService.requestProfile(new TalkResponseCallback<KakaoTalkProfile>() {
            @Override
            public void onNotKakaoTalkUser() {
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            }

            @Override
            public void onSuccess(KakaoTalkProfile result) {
                UnityPlayer.UnitySendMessage("_SceneManager", "CB_GetKakaoPic", result.getThumbnailUrl());
            }

            @Override
            public void onNotSignedUp() {
            }

        });
    }
    public String getKakaoImageID(UserProfile userProfile) {
        String url = userProfile.getThumbnailImagePath();
        // Returns the text between the first "14/dn/" (starting past its six characters) and the
        // first "/o.jpg".
        return url.substring(url.indexOf("14/dn/") + 6, url.indexOf("/o.jpg"));
    }

    // Unity Access func

    public void KakaoInit() {
        //여기서 기존 접속자 접속 여부 확인후 UserID생성
        if (KakaoIsLoggedin()) {
            requestMe();
        }
    }

    public boolean KakaoIsLoggedin() {
        return Session.getCurrentSession().isOpened();
    }

    public void KakaoLogin() {
        bKeepConn = true;
        // Login goes through KakaoTalk; the result comes back through onActivityResult and then
        // onSessionOpened.
        Session.getCurrentSession().open(AuthType.KAKAO_TALK, this);
    }

    public void KakaoLogout() {
        // Dropping the profile makes the next login fetch it from the network.
        userProfile = null;
        Session.getCurrentSession().close();
    }
}
