package com.edu.android.common.widget;

/**
 * Clicks on CommonTitleBar: back goes to onShow, the title to onHide, the right text to
 * onDismiss. EmptyPlayerCallback lets a screen override only the ones it needs.
 */
public interface PlayerCallback {

    void onShow();

    void onHide();

    void onDismiss();

    class EmptyPlayerCallback implements PlayerCallback {
        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onDismiss() {
        }
    }
}
