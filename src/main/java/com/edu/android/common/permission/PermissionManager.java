/*
 * Keeps a list of pending requests, each holding the permissions that were missing when it was
 * made, plus its callback. The fragment and activity entry points all lead to the synchronized
 * requestPermissions(Activity, ...), which adds an entry and asks the system.
 * onRequestPermissionsResult, which handleRequestResult simply forwards to, removes the entries
 * the answer touches under the lock and calls their callbacks after releasing it. getInstance
 * gives the one shared manager.
 */
package com.edu.android.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Checks runtime permissions, asks the system for the missing ones and tells each request's
 * callback once the results come back. BaseActivity and BaseFragment hand the results in
 * through onRequestPermissionsResult.
 */
public class PermissionManager {
    /**
     * One code is used for every request; the result path takes no code and matches answers to
     * requests by permission name.
     */
    private static final int REQUEST_CODE = 0x7e1;

    private static PermissionManager instance;

    /**
     * Guarded by this. Two waiting requests may share a permission, and one answer then ends both.
     */
    private final List<PendingRequest> pendingRequests = new ArrayList<>();

    private static class PendingRequest {
        final List<String> permissions;
        final PermissionCallback callback;

        PendingRequest(List<String> permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * False for a null context or permission, so with a null activity every permission counts as
     * missing.
     */
    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null array counts as all held, and so does an empty one, since the loop never runs.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or detached fragment gives a null activity, which ends in onDenied for the first
     * permission.
     */
    public void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment != null ? fragment.getActivity() : null, permissions, callback);
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, permissions, callback);
    }

    /**
     * Permissions already held are not asked again; when all are held the callback hears
     * onGranted at once. Without an activity nothing can be asked and the first missing
     * permission is reported denied.
     */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // Example: asking [CAMERA, RECORD_AUDIO] with CAMERA held gives missing = [RECORD_AUDIO],
        // and only that permission is asked for and stored.
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!hasPermission(activity, permission)) {
                    missing.add(permission);
                }
            }
        }
        // A null or empty array also lands here and hears onGranted without the system being
        // asked.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // A finishing activity is treated like a missing one: nothing is asked and the first
        // missing permission is reported.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onDenied(missing.get(0));
            }
            return;
        }
        // Stored before asking, so the answer handed in later finds this entry.
        pendingRequests.add(new PendingRequest(missing, callback));
        PermissionCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void handleRequestResult(Activity activity, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(activity, permissions, grantResults);
    }

    /**
     * Each waiting request that asked for one of the answered permissions, or every waiting
     * request when the answer is empty, ends here. Its
     * permissions not in this answer are checked against what is held now.
     */
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // Null arrays are ignored and leave every request waiting.
        if (permissions == null || grantResults == null) {
            return;
        }
        Map<String, Boolean> answers = new HashMap<>();
        // Names are paired with results only up to the shorter array.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        List<PendingRequest> finished = new ArrayList<>();
        synchronized (this) {
            Iterator<PendingRequest> iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                PendingRequest request = iterator.next();
                // An empty answer ends every waiting request; otherwise only requests sharing a
                // permission with it end. Example: with [A, B] and [C] waiting, the answer {A:
                // granted} ends only [A, B].
                if (!answers.isEmpty() && !containsAny(answers, request.permissions)) {
                    continue;
                }
                // Callbacks run later, outside this loop, so a callback that starts a new request
                // does not add to the list while it is being iterated.
                iterator.remove();
                finished.add(request);
            }
        }
        for (PendingRequest request : finished) {
            String denied = null;
            for (String permission : request.permissions) {
                // Continuing the example: A is taken from the answer, while B was not answered and
                // is checked with hasPermission. With a null activity B counts as denied, so the
                // callback hears onDenied(B).
                Boolean granted = answers.get(permission);
                if (granted == null) {
                    granted = hasPermission(activity, permission);
                }
                if (!granted) {
                    denied = permission;
                    break;
                }
            }
            // A request without a callback is still removed, only never told.
            if (request.callback == null) {
                continue;
            }
            if (denied == null) {
                request.callback.onGranted();
            } else {
                request.callback.onDenied(denied);
            }
        }
    }

    private static boolean containsAny(Map<String, Boolean> answers, List<String> permissions) {
        for (String permission : permissions) {
            if (answers.containsKey(permission)) {
                return true;
            }
        }
        return false;
    }
}
