package com.tt.xs.miniapp.depend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.mmkv.MMKVUtil;
import com.tt.xs.miniapp.permission.PermissionHelper;
import com.tt.xs.miniapp.permission.PermissionUtils;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.option.permission.PermissionDepend;
import com.tt.xs.option.permission.PermissionInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The permission depend when the host app gives none: the prompts are the host's own words, a game's grants are the
 * ones the player gave it in the host's dialog (kept on the device per game, as BrandPermissionUtils keeps them), and
 * the permissions are the host's table (PermissionUtils.PermissionType). The host app has no account auth state to
 * update or report.
 */
public class ListEndItem implements PermissionDepend {
    @Override
    public PermissionInfo getPermissionInfo() {
        return new PermissionInfo.PermissionInfoBuilder().build();
    }

    @Override
    public void updateAuthState(AppInfoEntity appInfo, int weixinResult, boolean needShowModalToast) {
    }

    @Override
    public void showPermissionDialog(Activity activity, String guideMsg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(guideMsg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Those of the permissions that the player granted the game.
     */
    @Nullable
    @Override
    public Set<PermissionUtils.PermissionType> getPermissions(String appId, Set<PermissionUtils.PermissionType> permissions) {
        if (permissions == null) {
            return null;
        }
        SharedPreferences prefs = MMKVUtil.getSPByName(MiniAppManager.getInst().getApplicationContext(),
                PermissionHelper.getPermissionKeyPrefix() + appId);
        Set<PermissionUtils.PermissionType> granted = new HashSet<>();
        for (PermissionUtils.PermissionType permission : permissions) {
            if (prefs.getBoolean("permission" + permission.getAuthCode(), false)) {
                granted.add(permission);
            }
        }
        return granted;
    }

    @Override
    public void notifyState(int weixinResult) {
    }

    @Override
    public void setPermissionValue(@NonNull String permission, @NonNull String errorInfo) {
    }

    @Override
    public void reset() {
    }

    @Override
    public PermissionUtils.PermissionType getPermissionByName(String permissionName) {
        for (PermissionUtils.PermissionType permission : PermissionUtils.PermissionType.values()) {
            if (permission.getName().equals(permissionName)) {
                return permission;
            }
        }
        return null;
    }

    @Override
    public PermissionUtils.PermissionType getPermissionById(int permissionType) {
        for (PermissionUtils.PermissionType permission : PermissionUtils.PermissionType.values()) {
            if (permission.getAuthCode() == permissionType) {
                return permission;
            }
        }
        return null;
    }
}
