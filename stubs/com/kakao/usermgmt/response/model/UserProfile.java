// Stand-in for the Kakao SDK's user profile (a sign-in service: not rebuilt here): the user's id
// and thumbnail, and a cache of the last one saved.
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private static UserProfile cached = null;

    private final long id;
    private final String thumbnailImagePath;

    public UserProfile(long id, String thumbnailImagePath) {
        this.id = id;
        this.thumbnailImagePath = thumbnailImagePath;
    }

    public long getId() {
        return id;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public void saveUserToCache() {
        // Memory only; the SDK saves it to the app's preferences.
        cached = this;
    }

    public static UserProfile loadFromCache() {
        return cached;
    }
}
