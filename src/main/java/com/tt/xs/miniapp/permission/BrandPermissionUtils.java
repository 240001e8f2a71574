/*
 * Keeps a game's grants of host-level permissions as booleans named "permission" plus the auth
 * code, in a preferences file named by PermissionHelper's prefix plus the game's app id. Both
 * request methods go through ask. If every requested type is already granted, ask runs the granted
 * callback at once. Otherwise it shows one dialog that lists every requested name, and OK records
 * all of them as granted. Cancel records nothing, so the player is asked again on the next
 * request.
 */
package com.tt.xs.miniapp.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.mmkv.MMKVUtil;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.callback.NotifyListener;
import com.tt.xs.miniapphost.callback.ResultListener;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A game's own permissions, which the player grants it in the host's dialog (a MiniAppContext service); a grant is
 * kept on the device for the game, where the app's own grants for it are kept too.
 */
public class BrandPermissionUtils {
    private final MiniAppContext context;

    public BrandPermissionUtils(MiniAppContext context) {
        this.context = context;
    }

    /**
     * The file is looked up on each call and not cached, so it always uses the app id the context
     * holds at that moment.
     */
    private SharedPreferences prefs() {
        return MMKVUtil.getSPByName(MiniAppManager.getInst().getApplicationContext(),
                PermissionHelper.getPermissionKeyPrefix() + context.getAppInfo().appId);
    }

    public boolean hasPermission(int authCode) {
        return hasPermission(authCode, false);
    }

    /**
     * Whether the player granted it; the default while the player has not been asked.
     */
    public boolean hasPermission(int authCode, boolean defaultValue) {
        // For example, CAMERA has auth code 14, so its key is "permission14".
        return prefs().getBoolean("permission" + authCode, defaultValue);
    }

    private void ask(Activity activity, final Set<PermissionUtils.PermissionType> types, final Runnable granted,
                     final Runnable denied) {
        // all starts true, so an empty set counts as granted and runs the granted callback without
        // a dialog.
        boolean all = true;
        StringBuilder names = new StringBuilder();
        for (PermissionUtils.PermissionType type : types) {
            all &= hasPermission(type.getAuthCode());
            // A separator goes only before the second and later names, so CAMERA and RECORD_AUDIO
            // give "camera, record", in the set's order.
            names.append(names.length() == 0 ? "" : ", ").append(type.getName());
        }
        if (all) {
            granted.run();
            return;
        }
        // The dialog cannot be dismissed without a button, because setCancelable is false, so
        // exactly one of the two callbacks runs.
        new AlertDialog.Builder(activity)
                .setMessage(context.getAppInfo().appName + ": " + names)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK writes every listed type, including any that were already granted, in
                        // one edit.
                        SharedPreferences.Editor editor = prefs().edit();
                        for (PermissionUtils.PermissionType type : types) {
                            editor.putBoolean("permission" + type.getAuthCode(), true);
                        }
                        editor.apply();
                        granted.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The denial is not stored, so a later request shows the dialog again.
                        denied.run();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void requestPermission(Activity activity, Object extra, PermissionUtils.PermissionType type,
                                  final NotifyListener listener) {
        ask(activity, java.util.Collections.singleton(type), new Runnable() {
            @Override
            public void run() {
                listener.onNotify();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The listener gets the message "auth deny" for a refusal.
                listener.onNotifyMessage("auth deny");
            }
        });
    }

    public void requestPermissions(Activity activity, Object extra, Set<PermissionUtils.PermissionType> types,
                                   final LinkedHashMap<Integer, String> results, final ResultListener listener,
                                   Object extra2) {
        // The results map is handed unchanged to both outcomes; nothing here fills it.
        ask(activity, types, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(results);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailure(results);
            }
        });
    }
}
