/*
 * Routes location requests to a LocationDepend: choosing on a map, checking location permission,
 * and turning an activity result into a LocationResultEntity. init() hands back the
 * ClassroomConfig made by createDepend(). Each call checks the inherited inject() first and, only
 * on success, casts defaultOptionDepend and forwards every argument unchanged.
 */
package com.tt.xs.option.location;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.depend.ClassroomConfig;
import com.tt.xs.miniapphost.entity.LocationResultEntity;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.option.BaseOption;

/**
 * 地理位置相关操作
 */

public class LocationOption extends BaseOption implements LocationDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    /**
     * Subclasses can override this to supply another LocationDepend.
     */
    protected LocationDepend createDepend() {
            return new ClassroomConfig();
    }

    // 选择位置，不与小程序进程绑定
    @AnyProcess
    @Override
    public boolean chooseLocation(@NonNull Activity activity, @Nullable String apiName, @Nullable String urlWithJson, double longitude, double latitude, int scale, @Nullable String cardId) {
        if (inject()) {
            return ((LocationDepend) defaultOptionDepend).chooseLocation(activity, apiName, urlWithJson, longitude, latitude, scale, cardId);
        }
        // Reached when inject() fails, so false here cannot be told apart from the delegate
        // refusing to open the map.
        return false;
    }

    // 检查地理位置权限是否开启
    @Override
    public boolean checkLocationPermission(@NonNull Activity activity, int requestCode) {
        if (inject()) {
            return ((LocationDepend) defaultOptionDepend).checkLocationPermission(activity, requestCode);
        }
        return false;
    }

    @Override
    public LocationResultEntity onActivityResult(int requestCode, int resultCode, Intent data) {
        if (inject()) {
            return ((LocationDepend) defaultOptionDepend).onActivityResult(requestCode, resultCode, data);
        }
        // Callers must null-check: null comes back both when inject() fails and when the delegate
        // returns null.
        return null;
    }


}
