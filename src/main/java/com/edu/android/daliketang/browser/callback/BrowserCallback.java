/*
 * Declares three host hooks: hiding the share button, leaving full screen and a stop notice.
 */
package com.edu.android.daliketang.browser.callback;

public interface BrowserCallback {
    void hideShareButton();
    void exitFullScreen();
    void onHostStop();
}
