/*
 * Headless fragment that carries out permission requests for ActivityPermissionRequester. request
 * wraps the caller's callbacks in a PendingRequest and checks two groups through PermissionUtils2.
 * Missing entries from getMissingAudioPermissions go to the system dialog, while missing entries
 * from getMissingStoragePermissions are reported as denied straight away. Requests sent to the
 * system are stored in pendingCallbacks under a code hashed from their permissions;
 * onRequestPermissionsResult takes them out and rechecks the grants before calling back.
 * onActivityResult does the same lookup in pendingActivityResults, with pendingPermissions giving
 * the set to recheck.
 */
package com.edu.classroom.permission.request;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.edu.classroom.permission2.HashUtils;
import com.edu.classroom.permission2.PermissionUtils;
import com.edu.classroom.permission2.PermissionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class PermissionFragment extends Fragment {
    public static ChangeQuickRedirect redirect;
    private static final String TAG = PermissionFragment.class.getSimpleName() + "4";
    /**
     * Maps a request code to the request awaiting onRequestPermissionsResult; each entry is
     * removed when its result arrives.
     */
    SparseArrayCompat<PermissionFragment.PendingRequest> pendingCallbacks = new SparseArrayCompat<>();
    /**
     * Keyed by the same codes as pendingPermissions; onActivityResult reads both and clears both
     * for the code.
     */
    SparseArrayCompat<PermissionFragment.PendingRequest> pendingActivityResults = new SparseArrayCompat<>();
    SparseArray<String[]> pendingPermissions = new SparseArray<>();

    public PermissionFragment() {
    }

    void request(boolean forceRequest, PermissionResultCallback callback, Runnable preRequest, Runnable onFinish, String... permissions) {
        if (!PatchProxy.proxy(new Object[]{new Byte((byte) (forceRequest ? 1 : 0)), callback, preRequest, onFinish, permissions}, this, redirect, false, 35006).isSupported) {
            PermissionFragment.PendingRequest pendingRequest = new PermissionFragment.PendingRequest(permissions, preRequest, callback, onFinish);
            pendingRequest.forceRequest = forceRequest;
            // The audio group is checked first; when it has missing entries, the storage group is
            // not checked at all.
            List<String> audioPermissions = PermissionUtils2.getMissingAudioPermissions(this.getActivity(), pendingRequest.getPermissions());
            if (audioPermissions.isEmpty()) {
                List<String> missingStoragePermissions = PermissionUtils2.getMissingStoragePermissions(this.getActivity(), pendingRequest.getPermissions());
                if (missingStoragePermissions.isEmpty()) {
                    // Nothing is missing, so onGranted gets the full array, and finish(false)
                    // skips onFinish.
                    pendingRequest.finish(false);
                } else {
                    // preRequest runs before the callback whenever something is missing, and
                    // storage gaps are denied without asking the user.
                    preRequest.run();
                    pendingRequest.notifyDenied(missingStoragePermissions.toArray(new String[0]));
                }
            } else {
                preRequest.run();
                if (audioPermissions.size() == 1) {
                    String permission = audioPermissions.get(0);
                    // A single empty name is treated as nothing missing rather than sent to the
                    // system.
                    if (TextUtils.isEmpty(permission)) {
                        pendingRequest.finish(false);
                    } else {
                        this.dispatchRequest(pendingRequest, audioPermissions.toArray(new String[0]));
                    }
                } else {
                    this.dispatchRequest(pendingRequest, audioPermissions.toArray(new String[0]));
                }

            }
        }
    }

    private void dispatchRequest(PermissionFragment.PendingRequest request, String[] permissions) {
        if (!PatchProxy.proxy(new Object[]{request, permissions}, this, redirect, false, 35007).isSupported) {
            // Runtime requests exist from API 23; on older versions the missing permissions are
            // reported as denied at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestRuntimePermissions(request, permissions);
            } else {
                request.notifyDenied(permissions);
            }

        }
    }

    @TargetApi(23)
    private void requestRuntimePermissions(PermissionFragment.PendingRequest request, String[] permissions) {
        if (!PatchProxy.proxy(new Object[]{request, permissions}, this, redirect, false, 35008).isSupported) {
            int code = request.getRequestCode();
            // The request is stored before the call so the result can find it. Two requests whose
            // permissions give the same code share one slot, and the later replaces the earlier.
            this.pendingCallbacks.put(code, request);
            this.requestPermissions(permissions, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, redirect, false, 35009).isSupported) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionFragment.PendingRequest pendingRequest = this.pendingCallbacks.get(requestCode);
            // The entry is removed before handling, so a second result for the same code, or a
            // result for an unknown code, does nothing.
            this.pendingCallbacks.remove(requestCode);
            if (pendingRequest != null) {
                this.handleResult(permissions, pendingRequest);
            }

        }
    }

    private void handleResult(String[] permissions, PermissionFragment.PendingRequest pendingRequest) {
        if (!PatchProxy.proxy(new Object[]{permissions, pendingRequest}, this, redirect, false, 35010).isSupported) {
            // Rereads the real grant state rather than trusting grantResults.
            // An interrupted request delivers an empty array, so the original set is reread instead.
            String[] checked = permissions.length == 0 ? pendingRequest.getPermissions() : permissions;
            List<String> deniedPermissions = PermissionUtils2.getMissingPermissions(this.getActivity(), checked);
            // On success onGranted receives the whole original request, not only the rechecked
            // entries.
            if (deniedPermissions.isEmpty()) {
                pendingRequest.finish(false);
            } else {
                pendingRequest.notifyDenied(deniedPermissions.toArray(new String[0]));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirect, false, 35011).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            PermissionFragment.PendingRequest pendingRequest = this.pendingActivityResults.get(requestCode);
            this.pendingActivityResults.remove(requestCode);
            String[] permissions = this.pendingPermissions.get(requestCode);
            if (pendingRequest != null) {
                // With no stored permission set the request counts as granted; finish(true) also
                // runs onFinish, unlike the permission-dialog path.
                if (permissions == null) {
                    pendingRequest.finish(true);
                } else {
                    List<String> deniedPermissions = PermissionUtils.INSTANCE.getDeniedPermissions(this.getActivity(), permissions);
                    if (deniedPermissions.size() == 0) {
                        pendingRequest.finish(true);
                    } else {
                        pendingRequest.notifyDenied(deniedPermissions.toArray(new String[0]));
                    }
                }
            }

            // Cleared even when no request was waiting, so a stale entry cannot leak into a later
            // result for the same code.
            this.pendingPermissions.remove(requestCode);
        }
    }

    /**
     * Holds one request's permissions and callbacks so the fragment can answer it after the
     * asynchronous system result.
     */
    private static class PendingRequest {
        public static ChangeQuickRedirect redirect;
        private final String[] permissions;
        Runnable onFinish;
        Runnable preRequest;
        private final PermissionResultCallback callback;
        private boolean forceRequest;

        public PendingRequest(String[] permissions, Runnable preRequest, PermissionResultCallback callback, Runnable onFinish) {
            this.permissions = permissions;
            this.preRequest = preRequest;
            this.onFinish = onFinish;
            this.callback = callback;
        }

        /**
         * Reports onGranted with the original permissions. onFinish runs only when slient is true,
         * which only onActivityResult passes.
         */
        public void finish(boolean slient) {
            if (!PatchProxy.proxy(new Object[]{new Byte((byte) (slient ? 1 : 0))}, this, redirect, false, 35012).isSupported) {
                this.callback.onGranted(this.permissions);
                if (slient) {
                    this.onFinish.run();
                }

            }
        }

        /**
         * Passes just the denied subset and does not run onFinish.
         */
        public void notifyDenied(String... deniedPermissions) {
            if (!PatchProxy.proxy(new Object[]{deniedPermissions}, this, redirect, false, 35013).isSupported) {
                this.callback.onDenied(deniedPermissions);
            }
        }

        public String[] getPermissions() {
            return this.permissions;
        }

        // Keeps the request code within the lower 16 bits.
        public int getRequestCode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 35014);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Masking keeps the value non-negative even for a negative hash: a hash of 0x12345678
            // gives 0x5678 (22136), and -1 gives 0xffff (65535).
            return HashUtils.hashAll(this.permissions) & 0xffff;
        }
    }
}
