/*
 * Checks the activity for each permission and answers the callback at once when all of them are
 * already held. Otherwise it queues the request and asks the system for the whole set. When a
 * result arrives, every queued request is taken off the queue and judged again against the
 * activity's current grants.
 */
package com.tt.xs.miniapp.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Asks the system for a game's Android permissions (request code 1, whose upper 16 bits are zero, so the game view
 * hands the answer back here) and tells each request's callback: granted when all are, else the first one denied.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 1;
    private static final PermissionManager sInstance = new PermissionManager();
    private final List<Request> pending = new ArrayList<>();

    private static class Request {
        final Set<String> permissions;
        final PermissionCallback callback;

        Request(Set<String> permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    public static PermissionManager getInstance() {
        return sInstance;
    }

    public void request(Activity activity, Set<String> permissions, PermissionCallback callback) {
        String denied = null;
        // The loop only finds out whether any permission is missing. The request that follows asks
        // for the whole set, including permissions already held.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied = permission;
            }
        }
        if (denied == null) {
            callback.onGranted();
            return;
        }
        // pending is a plain ArrayList used by both methods, so every access to it holds its lock.
        synchronized (pending) {
            pending.add(new Request(permissions, callback));
        }
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        List<Request> requests;
        // The queue is copied and cleared under the lock, and the callbacks run after it is
        // released. A callback that calls request again therefore adds to the emptied list without
        // changing the one being walked.
        synchronized (pending) {
            requests = new ArrayList<>(pending);
            pending.clear();
        }
        // The result arrays are not read. Each queued request is settled by checkSelfPermission,
        // so one result answers every pending request, including requests for other permissions.
        for (Request request : requests) {
            String denied = null;
            for (String permission : request.permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied = permission;
                    // Stops at the first missing permission in the set's order; that one is the
                    // one reported.
                    break;
                }
            }
            if (denied == null) {
                request.callback.onGranted();
            } else {
                request.callback.onDenied(denied);
            }
        }
    }
}
