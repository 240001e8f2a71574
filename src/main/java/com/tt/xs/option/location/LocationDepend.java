package com.tt.xs.option.location;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.entity.LocationResultEntity;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

/**
 * 位置相关接口
 */

public interface LocationDepend {

    /**
     * chooseLocation打开地图并进行选择
     *
     * @return 打开结果
     */
    @AnyProcess
    boolean chooseLocation(@NonNull Activity activity, @Nullable String apiName, @Nullable String urlWithJson, double longitude, double latitude, int scale, @Nullable String cardId);


    /**
     * 检查地理位置权限是否开启
     */
    @MiniAppProcess
    boolean checkLocationPermission(@NonNull Activity activity, int requestCode);


    /**
     * 回调
     *
     * @return 打开结果
     */
    @MiniAppProcess
    LocationResultEntity onActivityResult(int requestCode, int resultCode, Intent data);

}
