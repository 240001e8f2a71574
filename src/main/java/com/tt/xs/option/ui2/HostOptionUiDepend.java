/*
 * Declares host-supplied UI: toasts, a loading dialog and hiding it, an action menu with four
 * nullable item strings reporting through a ValueCallback<Integer>, a text-input request dialog,
 * and a picker dialog. It also declares dismissing one dialog by context or all of them. The
 * dialog-returning methods are @Nullable, so an implementation may show nothing. dismissAll and
 * dismiss carry no process annotation, unlike the other methods.
 */
package com.tt.xs.option.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.Callbacks;
import com.tt.xs.miniapphost.callback.NotifyListener;
import com.tt.xs.miniapphost.callback.ResultListener;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public interface HostOptionUiDepend {
    /**
     * 展示Toast
     */
    @AnyProcess
    void showToast(@NonNull Context context, @Nullable String title, @Nullable String icon,
                   long duration, @Nullable String mask);

    /**
     * Takes no argument, so it cannot name which loading dialog to close.
     */
    @AnyProcess
    void hideLoading();

    @AnyProcess
    void showActionMenu(@NonNull Activity activity, @Nullable String title,
                        @Nullable String content, @Nullable String confirmText, boolean notFullWind,
                        @Nullable String itme1, @Nullable String itme2, @Nullable String itme3,
                        @Nullable String itme4, @NonNull Callbacks.ValueCallback<Integer> listener
    );

    /**
     * 显示loading
     */
    @Nullable
    @AnyProcess
    Dialog showLoadingDialog(@NonNull Activity activity, String loadingInfo);

    /**
     * 显示文本输入框
     *
     * @param requestType 结果输入类型
     */
    @Nullable
    @AnyProcess
    Dialog showRequestDialog(@NonNull Activity activity, @NonNull MiniAppContext mini,
                             @NonNull int requestType, @NonNull String title, @NonNull NotifyListener listener);

    /**
     * 显示选择器
     *
     * @param optionMap      扩展字段，根据酌情使用
     */
    @Nullable
    @AnyProcess
    Dialog showPickerDialog(@NonNull Activity activity, @NonNull MiniAppContext mini,
                            @NonNull Set<Integer> requestTypeSet, @NonNull LinkedHashMap<Integer, String> titleMap, @NonNull ResultListener listener, @NonNull HashMap<String, String> optionMap);

    /**
     * Kept only in source with no members, so it is absent at run time and carries no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TOAST_ICON_TYPE {
    }

    /**
     * Also retained only in source, with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DATE_PICKER_TYPE {
    }

    /****销毁所有的****/
    void dismissAll();

    /****删除一个****/
    void dismiss(Context context);
}
