// Stand-in for the Kakao SDK's KakaoTalk request callback (a sign-in service: not rebuilt here).
package com.kakao.kakaotalk.callback;

import com.kakao.network.ErrorResult;

public abstract class TalkResponseCallback<T> {
    public abstract void onNotKakaoTalkUser();

    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onSuccess(T result);

    public abstract void onNotSignedUp();
}
