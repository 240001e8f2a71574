/*
 * Passes every HostOptionUiDepend call to a HostOptionUiDependImpl built by createDepend(), behind
 * an inject() check. When the check fails, show and dismiss calls do nothing and the three
 * dialog-returning methods return null. Callers therefore cannot tell a skipped dialog from one
 * the implementation declined to show. The class is marked @AnyProcess.
 */
package com.tt.xs.option.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.depend.HostOptionUiDependImpl;
import com.tt.xs.miniapphost.Callbacks;
import com.tt.xs.miniapphost.callback.NotifyListener;
import com.tt.xs.miniapphost.callback.ResultListener;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.option.BaseOption;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

@AnyProcess
public class HostOptionUiOption extends BaseOption implements HostOptionUiDepend {
    @Override
    protected Object init() {
        return createDepend();
    }

    /**
     * Overridable so a subclass can provide another HostOptionUiDepend implementation.
     */
    protected HostOptionUiDepend createDepend() {
        return new HostOptionUiDependImpl();
    }

    @AnyProcess
    @Override
    public void showToast(@NonNull Context context, @Nullable String title, @Nullable String icon, long duration, @Nullable String mask) {
        // The nullable title, icon and mask are forwarded as they are, and the delegate decides
        // how duration is applied.
        if (inject()) {
            ((HostOptionUiDepend) defaultOptionDepend).showToast(context, title, icon, duration, mask);
        }
    }

    @AnyProcess
    @Override
    public void hideLoading() {
        if (inject()) {
            ((HostOptionUiDepend) defaultOptionDepend).hideLoading();
        }
    }

    @AnyProcess
    @Override
    public void showActionMenu(@NonNull Activity activity, @Nullable String title, @Nullable String content, @Nullable String confirmText, boolean notFullWind, @Nullable String itme1, @Nullable String itme2, @Nullable String itme3, @Nullable String itme4, @NonNull Callbacks.ValueCallback<Integer> listener) {
        // All ten arguments are forwarded in declared order. If inject() fails, the listener is
        // never called, so code waiting for a menu choice gets no result.
        if (inject()) {
            ((HostOptionUiDepend) defaultOptionDepend).showActionMenu(activity, title, content, confirmText, notFullWind, itme1, itme2, itme3, itme4, listener);
        }
    }

    @AnyProcess
    @Nullable
    @Override
    public Dialog showLoadingDialog(@NonNull Activity activity, String loadingInfo) {
        if (inject()) {
            // The returned Dialog comes straight from the delegate, so a later dismiss must
            // null-check it.
            return ((HostOptionUiDepend) defaultOptionDepend).showLoadingDialog(activity, loadingInfo);
        }
        return null;
    }

    @AnyProcess
    @Nullable
    @Override
    public Dialog showRequestDialog(@NonNull Activity activity, MiniAppContext mini, @NonNull int requestType, @NonNull String title, @NonNull NotifyListener listener) {
        if (inject()) {
            // requestType and title reach the delegate unchanged, and the listener receives
            // whatever the delegate notifies.
            return ((HostOptionUiDepend) defaultOptionDepend).showRequestDialog(activity, mini, requestType, title, listener);
        }
        return null;
    }

    @Nullable
    @Override
    public Dialog showPickerDialog(@NonNull Activity activity, MiniAppContext mini, @NonNull Set<Integer> requestTypeSet, @NonNull LinkedHashMap<Integer, String> titleMap, @NonNull ResultListener listener, @NonNull HashMap<String, String> optionMap) {
        if (inject()) {
            // The set and maps are passed as the same references, so the delegate sees the
            // caller's collections, including the insertion order of titleMap.
            return ((HostOptionUiDepend) defaultOptionDepend).showPickerDialog(activity, mini, requestTypeSet, titleMap, listener, optionMap);
        }
        return null;
    }

    @Override
    public void dismissAll() {
        // When inject() fails nothing is dismissed, and dialogs shown earlier stay on screen.
        if (inject()) {
            ((HostOptionUiDepend) defaultOptionDepend).dismissAll();
        }
    }

    @Override
    public void dismiss(Context context) {
        // The context picks which dialog the delegate removes; this method adds no lookup of its
        // own.
        if (inject()) {
            ((HostOptionUiDepend) defaultOptionDepend).dismiss(context);
        }
    }
}
