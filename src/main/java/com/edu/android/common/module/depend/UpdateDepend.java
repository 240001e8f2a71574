/*
 * App update contract: start and check, query the version state, and show the forced, normal or
 * no-update dialog on an Activity.
 */
package com.edu.android.common.module.depend;

import android.app.Activity;

public interface UpdateDepend {

    void start();

    boolean doCheck();

    void showForceUpdateDialog(Activity activity);
    
    void showNormalUpdateDialog(Activity activity);
    
    void showNoUpdateDialog(Activity activity);
    
    boolean isVersionOut();
    
    boolean haveToForceUpdate();
    
    String getCurrentVersionName();

    interface UpdateCallback {
        void onUpdateFinished();
    }
}
