// Stand-in for the Google+ +1 button (not rebuilt here). The game never places one on screen, so
// it is never clicked: initialize only keeps its target and listener.
package com.google.android.gms.plus;

import android.content.Intent;

public class PlusOneButton {

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private String url;
    private OnPlusOneClickListener listener;

    public void initialize(String url, OnPlusOneClickListener listener) {
        this.url = url;
        this.listener = listener;
    }
}
