// Stand-in for the Kakao SDK's user requests (a sign-in service: not rebuilt here): the user of the
// open session.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public class UserManagement {

    public static void requestMe(MeResponseCallback callback) {
        Session session = Session.getCurrentSession();
        if (!session.isOpened()) {
            callback.onSessionClosed(new ErrorResult("session closed"));
            return;
        }
        // Answered at once; the SDK asks its server asynchronously.
        callback.onSuccess(new UserProfile(session.getUserId(), session.getThumbnailUrl()));
    }
}
