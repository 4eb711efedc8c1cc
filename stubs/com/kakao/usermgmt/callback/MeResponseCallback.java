// Stand-in for the Kakao SDK's user request callback (a sign-in service: not rebuilt here).
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback {
    public abstract void onSuccess(UserProfile result);

    public abstract void onNotSignedUp();

    public abstract void onSessionClosed(ErrorResult errorResult);
}
