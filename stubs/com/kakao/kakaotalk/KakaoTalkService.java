// Stand-in for the Kakao SDK's KakaoTalk requests (a sign-in service: not rebuilt here): the talk
// profile of the open session's user.
package com.kakao.kakaotalk;

import com.kakao.auth.Session;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;

public class KakaoTalkService {

    public static void requestProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        Session session = Session.getCurrentSession();
        if (!session.isOpened()) {
            callback.onSessionClosed(new ErrorResult("session closed"));
            return;
        }
        // Answered at once; the SDK requests the profile from its server asynchronously.
        callback.onSuccess(new KakaoTalkProfile(session.getThumbnailUrl()));
    }
}
