// Stand-in for SmartRefreshLayout 1.x, its RefreshInternal under the obfuscated name a.g: what a header or footer is told.
// a(kernel, h, max) initialized, a(moving...) drag progress, a(layout, h, max) released, b(layout, h, max) animation
// start, a(layout, old, new) state change, a(layout, success) finished (returns a delay in ms), a() horizontal drag support.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface g {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void a(@NonNull h kernel, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void a(@NonNull i refreshLayout, int height, int maxDragHeight);

    void b(@NonNull i refreshLayout, int height, int maxDragHeight);

    void a(@NonNull i refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    int a(@NonNull i refreshLayout, boolean success);

    void a(float percentX, int offsetX, int offsetMax);

    boolean a();
}
