/*
 * Holds static activity start and stop callbacks whose bodies do nothing.
 */
package com.edu.android.common.activitystack;

import android.app.Activity;

public class ActivityMonitor {

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

}
