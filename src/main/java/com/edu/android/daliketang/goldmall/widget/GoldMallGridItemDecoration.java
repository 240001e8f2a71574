/*
 * Spaces items in a grid list. Every item gets bottom spacing, and its left and right insets
 * depend on its adapter position modulo the span count. Position 0 gets no side insets.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallGridItemDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect quickRedirect;
    private int spacing;
    private int spanCount;

    public GoldMallGridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, quickRedirect, false, 9242).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // margin is the side space per column when spacing is shared across spanCount+1 gaps. For
        // example, spacing 20 and spanCount 2 give 20*3/2 = 30.
        int margin = spacing * (spanCount + 1) / spanCount;

        // Position 0 spans the width with no side insets. Positions then count from 1, so pos %
        // spanCount == 1 is the first column and 0 is the last. With spacing 20 and two spans, pos
        // 1 gets left 20 and right 10, and pos 2 gets left 10 and right 20.
        if (pos == 0) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (pos % spanCount == 0) {
            outRect.right = spacing;
            outRect.left = margin - spacing;
        } else if (pos % spanCount == 1) {
            outRect.left = spacing;
            outRect.right = margin - spacing;
        } else {
            // Middle columns split margin evenly on both sides; with two spans this branch is
            // never reached.
            outRect.right = outRect.left = margin / 2;
        }
        outRect.bottom = spacing;
    }
}
