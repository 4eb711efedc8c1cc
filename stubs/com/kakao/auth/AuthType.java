// Stand-in for the Kakao SDK's login types (a sign-in service: not rebuilt here).
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
