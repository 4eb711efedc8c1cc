// Stand-in for the Kakao SDK's KakaoTalk profile (a sign-in service: not rebuilt here). It holds
// the thumbnail that the login carries.
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String thumbnailUrl;

    public KakaoTalkProfile(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
