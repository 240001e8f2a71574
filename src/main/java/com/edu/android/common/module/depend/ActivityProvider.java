/*
 * Single-method contract that hands out an Activity to callers.
 */
package com.edu.android.common.module.depend;

import android.app.Activity;

/**
 * activity的提供者
 */
public interface ActivityProvider {
    public Activity getActivity();
}
