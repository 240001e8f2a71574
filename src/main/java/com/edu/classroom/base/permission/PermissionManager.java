/*
 * Singleton that checks runtime permissions, requests the ungranted ones through a Fragment, and
 * hands results to PermissionRequester2 callbacks. requestPermissions registers the callback and
 * lets filterUngrantedPermissions report NOT_FOUND or GRANTED at once. It then marks the rest
 * pending and asks the system. Pending marks clear only when the system result reaches
 * onRequestPermissionsResult. That method either shows a go-to-settings dialog for denied
 * permissions that have a description, or goes straight to notifyPermissionResults, which feeds
 * callbacks and drops consumed ones. Most methods are synchronized on the instance.
 */
package com.edu.classroom.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.RestartIntentHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限的检查、申请与结果分发。
 */
public class PermissionManager {

    private static final String TAG = "h";

    /**
     * Permissions already sent to the system and awaiting a result. filterUngrantedPermissions
     * skips them so the same name is not requested twice at once, and notifyPermissionResults
     * removes them.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    /**
     * Every string constant of android.Manifest.permission, filled once by the constructor. A name
     * outside this set is treated as granted by isPermissionGranted and reported as NOT_FOUND to
     * callbacks.
     */
    private final Set<String> systemPermissions = new HashSet<>(1);

    /**
     * The list that notifyPermissionResults walks. An entry leaves it when its callback consumes a
     * result, when its referent has been collected, or through removeCallback.
     */
    private final List<WeakReference<PermissionRequester2>> weakCallbacks =
            new ArrayList<>(1);
    /**
     * Strong references that keep registered callbacks alive until the next
     * notifyPermissionResults, which empties this list; after that only the weak list refers to
     * them.
     */
    private final List<PermissionRequester2> callbacks =
            new ArrayList<>(1);

    /**
     * Maps a permission to the string resource shown in the settings dialog.
     * onRequestPermissionsResult sends a denied permission to the dialog only if it has an entry
     * here, and buildRationaleMessage unboxes that entry.
     */
    private static Map<String, Integer> permissionDescriptions = new HashMap<>();
    static {
        permissionDescriptions.put(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE exists from API 16 on, so it is only mapped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionDescriptions.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                    R.string.REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE);
        }
        permissionDescriptions.put(
                Manifest.permission.RECORD_AUDIO,
                R.string.PERMISSION_RECORD);
        permissionDescriptions.put(
                Manifest.permission.CAMERA,
                R.string.PERMISSION_CAMERA);
    }

    private static PermissionManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PermissionManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23766);
        if (proxyResult.isSupported) {
            return ((PermissionManager) proxyResult.result);
        }
        // Created on first call; construction loads the Manifest permission names before the
        // instance is returned.
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    private PermissionManager() {
        // eagerly load system permissions with reflection
        loadSystemPermissions();
    }

    /**
     * pre-load all system permissions defined in android.Manifest
     */
    private synchronized void loadSystemPermissions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23767).isSupported) {
            return;
        }

        // Public static String fields; Field.get ignores its argument for static fields. A field
        // that is not static (a runtime may add one to the class) cannot be read that way and is
        // logged like an inaccessible one.
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String permission = null;
            try {
                permission = (String) field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Logger.e(TAG, "Could not access field", e);
            }
            systemPermissions.add(permission);
        }
    }

    private synchronized void registerCallback(@NonNull String[] permissions,
                                               @Nullable PermissionRequester2 callback) {
        if (PatchProxy
                .proxy(new Object[]{permissions, callback}, this, changeQuickRedirect, false, 23769).isSupported) {
            return;
        }
        // A null callback is not recorded, so only the pending-set bookkeeping applies to such a
        // request.
        if (callback == null) {
            return;
        }
        // The callback is given the requested names before it is added to both lists.
        callback.addPendingPermissions(permissions);
        callbacks.add(callback);
        weakCallbacks.add(new WeakReference<PermissionRequester2>(callback));
    }

    private synchronized void removeCallback(@Nullable PermissionRequester2 callback) {
        if (PatchProxy
                .proxy(new Object[]{callback}, this, changeQuickRedirect, false, 23770).isSupported) {
            return;
        }

        Iterator<WeakReference<PermissionRequester2>> weakIterator = weakCallbacks.iterator();
        while (weakIterator.hasNext()) {
            WeakReference<PermissionRequester2> callbackRef = weakIterator.next();
            // Also prunes entries whose referent was already collected, so a null argument removes
            // only those.
            if (callbackRef.get() == callback || callbackRef.get() == null) {
                weakIterator.remove();
            }
        }
        Iterator<PermissionRequester2> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            PermissionRequester2 thisCallback = iterator.next();
            // Identity comparison, so one call removes every registration of the same object,
            // duplicates included.
            if (thisCallback == callback) {
                iterator.remove();
            }
        }
    }

    public synchronized boolean isPermissionGranted(@Nullable Context context, @NonNull String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 23771);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Without a context nothing can be checked, so the answer is not granted.
        if (context == null) {
            return false;
        }
        // miui 上额外通过 AppOpsManager 检查
        if (RestartIntentHelper.isMiui()) {
            // Both checks must pass. For a name missing from systemPermissions, PermissionChecker
            // still has to pass, e.g. an app-defined permission has no OP_ field, so checkAppOp
            // falls back to true and the whole result is true.
            return PermissionChecker.hasPermission(context, permission)
                    && (PermissionUtils.checkPermissionState(context, permission)
                    == PackageManager.PERMISSION_GRANTED
                    || !systemPermissions.contains(permission));
        } else {
            // A permission not defined in android.Manifest is reported granted whatever its state,
            // e.g. an app-defined permission string.
            return PermissionUtils.checkPermissionState(context, permission)
                    == PackageManager.PERMISSION_GRANTED
                    || !systemPermissions.contains(permission);
        }
    }

    public synchronized boolean areAllPermissionsGranted(@Nullable Context context,
                                                         @NonNull String[] permissions) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 23772);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        if (context == null) {
            return false;
        }
        // Every permission is checked without an early exit; an empty array yields true.
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= isPermissionGranted(context, permission);
        }

        return allGranted;
    }

    public synchronized void requestPermissions(@NonNull Fragment fragment,
                                                @NonNull String[] permissions,
                                                @Nullable PermissionRequester2 callback) {
        if (PatchProxy
                .proxy(new Object[]{fragment, permissions, callback}, this, changeQuickRedirect, false, 23775).isSupported) {
            return;
        }

        // A fragment not attached to an activity cannot request anything, and the callback is not
        // called at all.
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        try {
            // prior to 6.0, there is no runtime permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before API 23, each permission is reported at once from its current grant state,
                // and the callback is never registered.
                dispatchPermissionResults(activity, permissions, callback);
                return;
            }
            // Registered before filtering so the callback is already listed when a system result
            // arrives, including the result of an earlier request for the same names.
            registerCallback(permissions, callback);
            List<String> ungrantedPermissions =
                    filterUngrantedPermissions(activity, permissions, callback);

            // all permissions have been granted, there is no need to start request process
            if (ungrantedPermissions.isEmpty()) {
                // A callback waiting on a permission still pending stays registered for its result.
                if (!containsPendingPermission(permissions)) {
                    // Otherwise nothing would deliver a result to it. E.g. requesting CAMERA while
                    // an earlier CAMERA request is pending gives an empty list, but the callback
                    // stays and receives the earlier request's result.
                    removeCallback(callback);
                }
                return;
            }


            String[] permissionStrings =
                    ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);

            // Marked pending before the system call, so a second requestPermissions for the same
            // names before the result neither asks again nor unregisters its callback.
            pendingPermissions.addAll(ungrantedPermissions);
            // Request code 1 is fixed, and onRequestPermissionsResult never reads a request code.
            fragment.requestPermissions(permissionStrings, 1);
        } catch (Throwable t) {
            // Any failure is only printed; the callback stays registered and any names already
            // marked stay pending.
            t.printStackTrace();
        }
    }

    public synchronized void onRequestPermissionsResult(@NonNull Activity activity,
                                                        @NonNull String[] permissions,
                                                        @NonNull int[] results) {
        if (PatchProxy
                .proxy(new Object[]{activity, permissions, results}, this, changeQuickRedirect, false, 23776).isSupported) {
            return;
        }
        try {
            // Every camera or microphone result, granted or not, triggers the matching
            // PermissionRequester call before any callback is notified.
            for (String permission : permissions) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    PermissionRequester.requestCameraAuth(ClassroomConfig2.get().getContext(), null);
                }
                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    PermissionRequester.requestMicrophoneAuth(ClassroomConfig2.get().getContext(), null);
                }
            }

            List<String> illegalPermissions = new ArrayList<>(3);
            for (int i = 0, j = permissions.length; i < j; i++) {
                String permission = permissions[i];

                // miui 上额外通过 AppOpsManager 检查
                if (results[i] == PackageManager.PERMISSION_DENIED
                        || (RestartIntentHelper.isMiui() && !PermissionChecker.hasPermission(activity, permission))) {
                    // On MIUI, a system "granted" that AppOps rejects is rewritten as denied in
                    // the caller's results array, so callbacks and the dialog both see it as
                    // denied.
                    if (results[i] != PackageManager.PERMISSION_DENIED) {
                        results[i] = PackageManager.PERMISSION_DENIED;
                    }
                    // 系统不再展示申请理由且有描述文案的权限，引导用户去设置页开启
                    if (PermissionUtils.shouldShowRequestRationale(activity, permission) ||
                            !permissionDescriptions.containsKey(permission)) {
                        // Skipped when the system would still show a rationale (the user can
                        // simply be asked again) or when no dialog text exists; such permissions
                        // are still reported as denied.
                        continue;
                    }
                    illegalPermissions.add(permission);
                }
            }

            if (!illegalPermissions.isEmpty()) {
                String message = buildRationaleMessage(activity, illegalPermissions);
                // An empty message, e.g. a mapped name with no text in buildRationaleMessage,
                // falls back to plain notification without a dialog.
                if (!TextUtils.isEmpty(message)) {
                    String[] deniedPermissions =
                            illegalPermissions.toArray(new String[illegalPermissions.size()]);
                    // Returning here defers notifyPermissionResults until the user taps one of the
                    // dialog buttons.
                    showSettingsDialog(activity, permissions, deniedPermissions, results, message);
                    return;
                }
            }

            // Path without a settings dialog: deniedPermissions is null, so a
            // PermissionSettingsCallback gets applyResult like any other callback.
            notifyPermissionResults(permissions, results, null);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    void notifyPermissionResults(@NonNull String[] permissions,
                                 @NonNull int[] results, String[] deniedPermissions) {
        if (PatchProxy
                .proxy(new Object[]{permissions, results, deniedPermissions}, this, changeQuickRedirect, false, 23777).isSupported) {
            return;
        }
        try {
            // Only pairs present in both arrays are used, e.g. 3 permissions and 2 results give
            // count 2, and the third name stays pending.
            int count = permissions.length;
            if (results.length < count) {
                count = results.length;
            }

            Iterator<WeakReference<PermissionRequester2>> weakIterator =
                    weakCallbacks.iterator();
            while (weakIterator.hasNext()) {
                WeakReference<PermissionRequester2> weakRef = weakIterator.next();
                PermissionRequester2 callback = weakRef.get();

                boolean consumed = false;
                // When the settings path was taken, a PermissionSettingsCallback receives only the
                // denied list and is not marked consumed, so it stays in the weak list.
                if (deniedPermissions != null
                        && deniedPermissions.length > 0
                        && callback instanceof PermissionSettingsCallback) {
                    ((PermissionSettingsCallback) callback).onPermissionsDenied(deniedPermissions);
                } else {
                    for (int i = 0; i < count; i++) {
                        // Stops at the first pair the callback accepts (applyResult true) and
                        // marks it consumed. A collected callback (null) counts as consumed at
                        // once, which prunes its entry.
                        if (!(callback == null || callback.applyResult(permissions[i], results[i]))) {
                            continue;
                        }
                        consumed = true;
                        break;
                    }
                }

                if (consumed) {
                    weakIterator.remove();
                }
            }

            // clear all strong references
            Iterator<PermissionRequester2> iterator = callbacks.iterator();
            // After this only weak references remain, so an unconsumed callback survives only
            // while something else still holds it.
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }

            // Clears the pending marks for the delivered names, so they can be requested again.
            for (int i = 0; i < count; i++) {
                pendingPermissions.remove(permissions[i]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void showSettingsDialog(final Activity activity,
                                    final String[] permissions,
                                    final String[] deniedPermissions,
                                    @NonNull final int[] results,
                                    String message) {
        if (PatchProxy
                .proxy(new Object[]{activity, permissions, deniedPermissions, results, message}, this, changeQuickRedirect, false, 23778).isSupported) {
            return;
        }

        // With no activity or no permissions nothing is shown, and no callback is notified on this
        // path.
        if (activity == null || permissions == null || permissions.length <= 0) {
            return;
        }
        try {
            showDialog(activity, message,
                    // OK button listener
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy
                                    .proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false,
                                            23784).isSupported) {
                                return;
                            }

                            if (RestartIntentHelper.isMiui()) {
                                // miui 直接打开其权限设置页
                                PermissionChecker.openPermissionSettings(activity);
                            } else {
                                try {
                                    Uri packageURI =
                                            Uri.parse("package:" + activity.getPackageName());
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            packageURI);
                                    activity.startActivity(intent);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }

                            }

                            // Sent after starting settings, with deniedPermissions, so a
                            // PermissionSettingsCallback learns which permissions the user was
                            // sent to enable.
                            notifyPermissionResults(permissions, results, deniedPermissions);
                        }
                    },
                    // cancel button listener
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy
                                    .proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false,
                                            23785).isSupported) {
                                return;
                            }

                            // Cancel reports the same results but without the denied list, so
                            // every callback goes through applyResult.
                            notifyPermissionResults(permissions, results, null);
                        }
                    });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private String buildRationaleMessage(Context context, List<String> rationalePermissions) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, rationalePermissions}, this, changeQuickRedirect, false, 23779);
        if (proxyResult.isSupported) {
            return ((String) proxyResult.result);
        }
        // An empty list gives "", which makes onRequestPermissionsResult skip the dialog.
        if (rationalePermissions.isEmpty()) {
            return "";
        }

        if (rationalePermissions.size() > 1) {
            StringBuilder permissionBuilder = new StringBuilder();
            for (String permission : rationalePermissions) {
                // Unboxing needs a map entry for every name; onRequestPermissionsResult adds only
                // names that passed containsKey.
                int descriptionId = permissionDescriptions.get(permission);
                if (descriptionId > 0) {
                    permissionBuilder.append(context.getString(descriptionId));
                    permissionBuilder.append("、");
                }
            }
            // Each text is followed by "、" and the last one is deleted, e.g. two texts A and B
            // give "A、B", which permission_multi_tip then formats.
            int len = permissionBuilder.length();
            int i = len - 1;
            if (i >= 0) {
                permissionBuilder.deleteCharAt(i);
            }
            return context.getString(R.string.permission_multi_tip, permissionBuilder.toString());
        }

        // single permission
        String permission = rationalePermissions.get(0);
        try {
            switch (permission) {
                case Manifest.permission.RECORD_AUDIO:
                    return context.getString(R.string.permission_audio_tip);
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    // fall through
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    return context.getString(R.string.permission_storage_tip);
                case Manifest.permission.CAMERA:
                    return context.getString(R.string.classroom_permission_camera_tip);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    private void dispatchPermissionResults(@NonNull Activity activity,
                                           @NonNull String[] permissions,
                                           @Nullable PermissionRequester2 callback) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, callback}, this, changeQuickRedirect, false, 23780).isSupported) {
            return;
        }

        // Stops at the first permission the callback accepts; the remaining names are not applied.
        for (String permission : permissions) {
            if (callback != null) {
                try {
                    boolean result;
                    // Names outside android.Manifest are NOT_FOUND; the rest report their current
                    // grant state.
                    if (!systemPermissions.contains(permission)) {
                        result = callback.applyPermission(permission, Permissions.NOT_FOUND);
                    } else if (PermissionUtils.checkPermissionState(activity, permission)
                            == PackageManager.PERMISSION_GRANTED) {
                        result = callback.applyPermission(permission, Permissions.GRANTED);
                    } else {
                        result = callback.applyPermission(permission, Permissions.DENIED);
                    }

                    if (result) {
                        break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        // Removes any registration of this callback and prunes cleared weak entries; nothing here
        // waits for a system result.
        removeCallback(callback);
    }

    @NonNull
    private List<String> filterUngrantedPermissions(@NonNull Activity activity,
                                                    @NonNull String[] permissions,
                                                    @Nullable PermissionRequester2 callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, permissions, callback}, this, changeQuickRedirect, false, 23781);
        if (proxyResult.isSupported) {
            return ((List) proxyResult.result);
        }
        List<String> ungrantedPermissions = new ArrayList<>(permissions.length);
        // Three outcomes per name. NOT_FOUND and GRANTED are applied to the callback now.
        // Ungranted names not yet pending are returned for the request. Ungranted pending ones are
        // left out and wait for the earlier request's result.
        for (String permission : permissions) {
            if (!systemPermissions.contains(permission)) {
                // there is no such permission being defined in android.Manifest yet.
                if (callback != null) {
                    callback.applyPermission(permission, Permissions.NOT_FOUND);
                }
                continue;
            }

            // if this permission has been granted, one permission check is enough
            if (isPermissionGranted(activity, permission)) {
                if (callback != null) {
                    callback.applyPermission(permission, Permissions.GRANTED);
                }
                continue;
            }

            // finally, those ungranted ones are put into queue
            if (!pendingPermissions.contains(permission)) {
                ungrantedPermissions.add(permission);
            }
        }

        return ungrantedPermissions;
    }

    /**
     * True when any of the names is already awaiting a system result.
     */
    private boolean containsPendingPermission(@NonNull String[] permissions) {
        for (String permission : permissions) {
            if (pendingPermissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    // localized dialog
    private void showDialog(Context context, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        if (PatchProxy
                .proxy(new Object[]{context, message, okListener, cancelListener}, this, changeQuickRedirect, false, 23782).isSupported) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(context).setTitle(R.string.permission_request)
                .setMessage(message)
                .setPositiveButton(R.string.permission_go_to_settings, okListener)
                .setNegativeButton(R.string.permission_cancel, cancelListener)
                .create();
        // Not cancelable, so back or an outside touch cannot dismiss it, and results are delivered
        // only through one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
