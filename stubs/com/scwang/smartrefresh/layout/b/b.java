// Stand-in for SmartRefreshLayout 1.x, its ClassicsFooter under the obfuscated name b.b: a line of text under the
// list that says what loading more is doing. d is the loading text, g the failed text, h the no-more-data text;
// a(size) sets the text size in sp, b(color) the text colour.
package com.scwang.smartrefresh.layout.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class b extends FrameLayout implements e {
    protected String d = "Loading";
    protected String g = "Load failed";
    protected String h = "No more data";
    protected final TextView titleView;
    private boolean noMoreData;

    public b(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(0, padding, 0, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public b a(float sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return this;
    }

    public b b(int color) {
        titleView.setTextColor(color);
        return this;
    }

    @NonNull
    @Override
    public View getView() { return this; }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 1) titleView.setTextColor(colors[1]);
    }

    @Override
    public void a(@NonNull h kernel, int height, int maxDragHeight) { }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void a(@NonNull i refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void b(@NonNull i refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void a(@NonNull i refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (!noMoreData && newState == RefreshState.Loading) titleView.setText(d);
    }

    /** shows the failed text when loading failed; returns how long the footer stays, in ms */
    @Override
    public int a(@NonNull i refreshLayout, boolean success) {
        if (noMoreData) return 0;
        if (!success) titleView.setText(g);
        return success ? 0 : 500;
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) { }

    @Override
    public boolean a() { return false; }

    @Override
    public boolean a(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) titleView.setText(h);
        return true;
    }
}
