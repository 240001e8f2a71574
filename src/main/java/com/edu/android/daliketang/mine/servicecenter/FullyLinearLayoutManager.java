/*
 * Linear layout manager that sizes its RecyclerView to fit all of its items rather than the space
 * offered. onMeasure walks every adapter position and has measureItem build, measure and recycle
 * that item's view. measureItem reports through the shared itemSize array, which onMeasure reads
 * right after each call.
 */
package com.edu.android.daliketang.mine.servicecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FullyLinearLayoutManager";
    /**
     * Scratch output of measureItem: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private int[] itemSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    // Measures every item so the list takes the size of its whole content.
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (!PatchProxy.proxy(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 10155).isSupported) {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;
            for (int i = 0; i < getItemCount(); i++) {
                // Mode 0 is View.MeasureSpec.UNSPECIFIED, so each item is measured at its own
                // preferred size.
                measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, 0), View.MeasureSpec.makeMeasureSpec(i, 0), this.itemSize);
                // Orientation 0 is horizontal, where widths add up and the first item sets the
                // height; in a vertical list, heights add up instead. For example, three vertical
                // items 40 tall with a margin of 4 above and below give a height of 144.
                if (getOrientation() == 0) {
                    width += this.itemSize[0];
                    if (i == 0) {
                        height = this.itemSize[1];
                    }
                } else {
                    height += this.itemSize[1];
                    if (i == 0) {
                        width = this.itemSize[0];
                    }
                }
            }
            // 1073741824 is View.MeasureSpec.EXACTLY, and an exact spec wins over the summed size,
            // so an exact height of 500 keeps the list 500 tall.
            setMeasuredDimension(widthMode == 1073741824 ? widthSize : width, heightMode == 1073741824 ? heightSize : height);
        }
    }

    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] itemSize) {
        if (!PatchProxy.proxy(new Object[]{recycler, new Integer(position), new Integer(widthSpec), new Integer(heightSpec), itemSize}, this, changeQuickRedirect, false, 10156).isSupported) {
            try {
                View view = recycler.getViewForPosition(position);
                // When the view is null or measuring throws, itemSize still holds the previous
                // item's values, and onMeasure adds those again.
                if (view == null) {
                    return;
                }
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                itemSize[0] = (view.getMeasuredWidth() + lp.leftMargin) + lp.rightMargin;
                itemSize[1] = (view.getMeasuredHeight() + lp.bottomMargin) + lp.topMargin;
                // The view goes back to the recycler so that the later layout pass can reuse it.
                recycler.recycleView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
