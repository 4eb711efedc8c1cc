// Stand-in for the Kakao SDK's exception (a sign-in service: not rebuilt here).
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
