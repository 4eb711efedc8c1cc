// Stand-in for the Kakao SDK's request error (a sign-in service: not rebuilt here).
package com.kakao.network;

public class ErrorResult {
    public ErrorResult(String errorMessage) {
    }
}
