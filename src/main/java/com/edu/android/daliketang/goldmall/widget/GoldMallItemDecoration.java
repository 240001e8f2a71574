/*
 * Adds the same fixed gap, set through the constructor, above every item in a RecyclerView.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect quickRedirect;
    private int topSpacing;

    public GoldMallItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, quickRedirect, false, 9243).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // Only the top is set and the other sides stay as the superclass call left them. The first
        // item gets the gap too.
        outRect.top = topSpacing;
    }
}
