// Stand-in for the Google+ +1 button (not rebuilt here). The game never places one on screen, so
// it is never clicked and initialize has nothing to set up.
package com.google.android.gms.plus;

import android.content.Intent;

/**
 * Not a View, unlike the library's.
 */
public class PlusOneButton {

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
    }
}
