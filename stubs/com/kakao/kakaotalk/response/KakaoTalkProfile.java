// Stand-in for the Kakao SDK's KakaoTalk profile (a sign-in service: not rebuilt here). The login
// carries only the thumbnail, so the other fields are unknown (null).
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String thumbnailUrl;

    public KakaoTalkProfile(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getNickName() {
        return null;
    }

    public String getProfileImageUrl() {
        return null;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCountryISO() {
        return null;
    }
}
