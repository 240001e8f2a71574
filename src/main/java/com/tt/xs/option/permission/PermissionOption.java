/*
 * Adapts PermissionDepend calls to a delegate made by createDepend(), a ListEndItem by default.
 * Each of the nine methods checks inject() first. On success it casts the inherited
 * defaultOptionDepend to PermissionDepend and forwards its arguments unchanged. Otherwise the
 * value-returning methods give null and the void methods do nothing.
 */
package com.tt.xs.option.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.depend.ListEndItem;
import com.tt.xs.miniapp.permission.PermissionUtils;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.option.BaseOption;

import java.util.Set;

/*
 * 权限相关，子App侧选项
 */

public class PermissionOption extends BaseOption implements PermissionDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    /**
     * Overridable, so a subclass can swap in another PermissionDepend.
     */
    protected PermissionDepend createDepend() {
        return new ListEndItem();
    }

    @Override
    public PermissionInfo getPermissionInfo() {
        if (inject()) {
            return ((PermissionDepend) defaultOptionDepend).getPermissionInfo();
        }
        // Null means either inject() failed or the delegate had none, so callers reading prompt
        // texts must null-check.
        return null;
    }

    @Override
    public void updateAuthState(AppInfoEntity appInfo, int authState, boolean needShowModalToast) {
        // When inject() fails this update is silently skipped, and the caller gets no signal that
        // the state was not changed.
        if (inject()) {
            ((PermissionDepend) defaultOptionDepend).updateAuthState(appInfo, authState, needShowModalToast);
        }
    }

    @Override
    public void showPermissionDialog(final Activity activity, final String guideMsg) {
        if (inject()) {
            ((PermissionDepend) defaultOptionDepend).showPermissionDialog(activity, guideMsg);
        }
    }

    @Override
    @Nullable
    public Set<PermissionUtils.PermissionType> getPermissions(final String appId, final Set<PermissionUtils.PermissionType> permissions) {
        if (inject()) {
            return ((PermissionDepend) defaultOptionDepend).getPermissions(appId, permissions);
        }
        // Null here does not tell a failed inject() apart from a delegate that returned null.
        return null;
    }

    @Override
    public void notifyState(final int weixinResult) {
        if (inject()) {
            ((PermissionDepend) defaultOptionDepend).notifyState(weixinResult);
        }
    }

    @Override
    public void setPermissionValue(@NonNull String appId, @NonNull String skey) {
        // Both strings are passed in the order received, as the delegate's first and second
        // arguments.
        if (inject()) {
            ((PermissionDepend) defaultOptionDepend).setPermissionValue(appId, skey);
        }
    }

    @Override
    public void reset() {
        if (inject()) {
            ((PermissionDepend) defaultOptionDepend).reset();
        }
    }

    @Override
    public PermissionUtils.PermissionType getPermissionByName(String permissionName) {
        if (inject()) {
            return ((PermissionDepend) defaultOptionDepend).getPermissionByName(permissionName);
        }
        // The same null is returned for an unknown name as for a failed inject().
        return null;
    }

    @Override
    public PermissionUtils.PermissionType getPermissionById(int permissionType) {
        if (inject()) {
            return ((PermissionDepend) defaultOptionDepend).getPermissionById(permissionType);
        }
        // As with lookup by name, a null result must be handled by the caller.
        return null;
    }

}
