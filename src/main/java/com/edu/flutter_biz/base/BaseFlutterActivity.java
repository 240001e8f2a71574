/*
 * Hosts a Flutter screen and answers calls from the Flutter side through an interceptor that is
 * registered with the shared EvCommonPlugin in onCreate and removed in onDestroy. The interceptor
 * handles back presses, the can_pop flag that drives setSlideable, and permission requests whose
 * codes are mapped through PermissionCodes. Back presses also go the other way: the activity asks
 * Flutter through canBack, then either forwards the press to flutterFragment or finishes.
 */
package com.edu.flutter_biz.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.activity.BaseActivity;
import com.edu.android.common.permission.PermissionCallback;
import com.edu.android.common.permission.PermissionManager;
import com.edu.evcommon.EvCommonPlugin;
import com.edu.evcommon.MethodCallInterceptor;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class BaseFlutterActivity extends BaseActivity {

    /**
     * Set by subclasses; when it is null, a true canBack answer does nothing.
     */
    protected BaseFlutterFragment flutterFragment;

    /**
     * Last can_pop value sent by Flutter; false until the first canPop call.
     */
    protected boolean popAllowed = false;

    protected boolean skipTransition = false;

    /**
     * Returns true for the three method names it answers itself, and completes result for each of
     * them; any other name returns false without touching result.
     */
    MethodCallInterceptor methodCallHandler = new MethodCallInterceptor() {

        @Override
        public boolean onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
            switch (methodCall.method) {
                case "backPressed":
                    // A back press from Flutter runs the same canBack round trip as the system
                    // back key, and result is completed at once, before Flutter answers canBack.
                    onBackPressed();
                    result.success(null);
                    return true;
                case "canPop":
                    popAllowed = (Boolean) methodCall.argument("can_pop");
                    // setSlideable gets the inverse of can_pop, unless shouldHandlePop() is
                    // true, in which case it always gets false.
                    if (!shouldHandlePop()) {
                        setSlideable(!popAllowed);
                    } else {
                        setSlideable(false);
                    }
                    result.success(null);
                    return true;
                case "requestPermissions":
                    // No success call follows here, because result is completed later from the
                    // permission callback.
                    requestPermissions(methodCall, result);
                    return true;
            }
            return false;
        }
    };

    /**
     * Maps Flutter integer codes to Android permission names through PermissionCodes. For example,
     * [1, 5] becomes {CAMERA, null}, because an unknown code leaves its slot null. A missing or
     * empty list answers false.
     */
    private void requestPermissions(MethodCall methodCall, MethodChannel.Result result) {
        if (methodCall.hasArgument("permissions")) {
            List<Integer> permissions = methodCall.argument("permissions");
            if (permissions != null && permissions.size() > 0) {
                String[] names = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) {
                    if (PermissionCodes.permissionNames.containsKey(permissions.get(i))) {
                        names[i] = PermissionCodes.permissionNames.get(permissions.get(i));
                    }
                }
                // Only the outcome reaches Flutter: onGranted answers true and onDenied answers
                // false, dropping the denied permission string.
                PermissionManager.getInstance().requestPermissions(this, names, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        result.success(true);
                    }

                    @Override
                    public void onDenied(String s) {
                        result.success(false);
                    }
                });
                return;
            }
        }
        result.success(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One registration per activity instance; the removal in onDestroy stops the plugin from
        // reaching this activity once it is gone.
        EvCommonPlugin.getInstance().addInterceptor(methodCallHandler);

    }

    @Override
    public boolean shouldSkipTransition() {
        return skipTransition;
    }

    @Override
    public void onBackPressed() {
        // The answer is read as a list whose first element is a Boolean. True means Flutter can go
        // back itself, so the press goes to flutterFragment; false finishes the activity. A
        // non-list answer, an error or notImplemented leaves the activity as it is.
        EvCommonPlugin.getInstance().invokeMethodWithResult("canBack", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Logger.d("flutter", "canBack ===" + result);
                if (result != null && result instanceof ArrayList) {
                    ArrayList<Boolean> list = (ArrayList<Boolean>) result;
                    if (list.get(0)) {
                        Logger.d("flutter", "onBackPressed ===" + list.get(0));
                        if (flutterFragment != null)
                            flutterFragment.onBackPressed();
                    } else {
                        Logger.d("flutter", "onBackPressed =finish==" + list.get(0));
                        finish();
                    }
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvCommonPlugin.getInstance().removeInterceptor(methodCallHandler);
    }

    /**
     * Subclasses return true to keep setSlideable(false) regardless of can_pop.
     */
    protected boolean shouldHandlePop() {
        return false;
    }
}
