/*
 * Keeps CommonDialog's behavior but builds its root view from the
 * course_scroll_common_dialog_layout layout.
 */
package com.edu.android.daliketang.course.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScrollCommonDialog extends CommonDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container}, this, changeQuickRedirect, false, 5816);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // Passing false for attachToRoot lets the layout use container's layout params while the
        // dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.course_scroll_common_dialog_layout, container, false);
    }
}
