/*
 * Loads data lazily for a fragment on the first moment its view exists and its user-visible hint
 * is true. onActivityCreated and setUserVisibleHint both test that condition. It also times each
 * visible span and reports it through onPageHide when the fragment is hidden or stopped.
 */
package com.edu.android.common.activity;

import android.os.Bundle;

import com.bytedance.common.utility.Logger;

public abstract class LazyLoadFragment extends BaseFragment {

    private static final String TAG = "LazyLoadFragment";

    protected boolean isViewInitiated;
    protected boolean isDataLoaded;
    /**
     * hasShown and showStartTime mark an open visible span, so that only one hide is reported per
     * show.
     */
    boolean hasShown = false;
    long showStartTime = 0;

    public abstract void requestData();

    public abstract void onShow();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        showInternal();
        prepareRequestData();
    }

    private void showInternal() {
        // Blocks onShow from running when the hint turns true before the activity is created.
        if (isViewInitiated && getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasShown = true;
            showStartTime = System.currentTimeMillis();
        } else {
            // A span shown at 1000 ms and hidden at 4500 ms reports 3500 ms, then closes so it is
            // not reported again.
            if (hasShown) {
                hasShown = false;
                onPageHide(System.currentTimeMillis() - showStartTime);
            }
        }
        if (isVisibleToUser) {
            showInternal();
        }
        // This runs on every hint change, but isDataLoaded keeps requestData to the first
        // qualifying call.
        prepareRequestData();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (hasShown) {
            hasShown = false;
            onPageHide(System.currentTimeMillis() - showStartTime);
        }
    }

    /**
     * The argument is the elapsed visible time in milliseconds, not a start time.
     */
    public void onPageHide(long pageHideStartTime) {
        Logger.d(TAG, "onPageHide");
    }

    public boolean prepareRequestData() {
        return prepareRequestData(false);
    }

    public boolean prepareRequestData(boolean isForceLoad) {
        // A forced load still requires the fragment to be visible and its view to be created.
        if (getUserVisibleHint() && isViewInitiated && (!isDataLoaded || isForceLoad)) {
            requestData();
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    @Override
    public void initSkin() {
    }

}
