/*
 * Declares the permission operations run in the mini-app process. They build the PermissionInfo
 * prompt texts, update and broadcast authorization state, and show a guide dialog. They return a
 * nullable set of permission types for given app info and a requested set, and record error text
 * per permission. They reset state and look up a permission type by name or by numeric id.
 * PermissionOption implements these by forwarding to a delegate.
 */
package com.tt.xs.option.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.permission.PermissionUtils;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

import java.util.Set;

public interface PermissionDepend {

    /**
     * 获取PermissionInfo
     *
     * @return Permission相关信息
     */
    @MiniAppProcess
    PermissionInfo getPermissionInfo();

    /***
     * 更新授权状态
     */
    @MiniAppProcess
    void updateAuthState(AppInfoEntity appInfo, int weixinResult, boolean needShowModalToast);

    /**
     * 显示权限弹窗
     */
    @MiniAppProcess
    void showPermissionDialog(final Activity activity, final String guideMsg);

    /**
     * 获取权限对象
     * @param appInfo 应用相关信息
     * @param permissions 权限集合
     * @return 获取到的权限集合
     */
    @Nullable
    @MiniAppProcess
    Set<PermissionUtils.PermissionType> getPermissions(final String appInfo, final Set<PermissionUtils.PermissionType> permissions);

    /**
     * 通知权限状态发生变化
     */
    @MiniAppProcess
    void notifyState(final int weixinResult);

    /**
     * 设置权限的错误信息
     * @param permission 哪个权限
     * @param errorInfo 错误信息
     */
    @MiniAppProcess
    void setPermissionValue(@NonNull String permission, @NonNull String errorInfo);

    /**
     * Takes no arguments; what it clears is left to each implementation.
     */
    @MiniAppProcess
    void reset();

    /**
     * 通过权限名字获取权限对象
     * @return 权限对象
     */
    @MiniAppProcess
    PermissionUtils.PermissionType getPermissionByName(String permissionName);

    /**
     * 通过权限id获取权限对象
     * @return 权限对象
     */
    @MiniAppProcess
    PermissionUtils.PermissionType getPermissionById(int permissionType);
}
