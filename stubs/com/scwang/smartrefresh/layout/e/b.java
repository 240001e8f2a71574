// Stand-in for SmartRefreshLayout 1.x, the plain base of a header or footer under the obfuscated name e.b: a layout that
// is the refresh view itself, moves with the content and does nothing on the layout's calls until a subclass does.
package com.scwang.smartrefresh.layout.e;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class b extends RelativeLayout implements g {
    public b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() { return this; }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }

    @Override
    public void setPrimaryColors(int... colors) { }

    @Override
    public void a(@NonNull h kernel, int height, int maxDragHeight) { }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void a(@NonNull i refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void b(@NonNull i refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void a(@NonNull i refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) { }

    @Override
    public int a(@NonNull i refreshLayout, boolean success) { return 0; }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) { }

    @Override
    public boolean a() { return false; }
}
