/*
 * Draws a horizontal divider under RecyclerView items. getItemOffsets reserves dividerHeight
 * pixels below each item from startPosition up to, but not including, the adapter's last item.
 * onDraw paints the divider drawable into exactly that space, so the two position checks must stay
 * the same.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Divider thickness in pixels, fixed at 1. It sets both the reserved offset and the drawn
     * height.
     */
    private int dividerHeight = 1;

    private int startPosition = 0;

    private int leftPadding;
    private int rightPadding;

    public CustomItemDecoration(Context context, @ColorRes int dividerColor, int start, int left, int right) {
        // The drawable is loaded from the resource id passed in as dividerColor.
        divider = ContextCompat.getDrawable(context, dividerColor);
        startPosition = start;
        leftPadding = left;
        rightPadding = right;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 5692).isSupported) {
            return;
        }
        // The divider spans the parent's width inside its padding, inset further by leftPadding
        // and rightPadding.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        int childCount = parent.getChildCount();
        // Each attached child's adapter position is compared against startPosition and the
        // adapter's last item, matching getItemOffsets.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);
            // With startPosition 2 and 10 items, positions 2 through 8 get a divider and positions
            // 0, 1 and 9 do not.
            if (position < startPosition || position >= parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, filling the gap that
            // getItemOffsets added under the child.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5693).isSupported) {
            return;
        }
        int position = parent.getChildLayoutPosition(view);
        // The adapter's last item and every item before startPosition get no extra space. Every
        // other item gets dividerHeight at its bottom.
        if ((position < startPosition) || position >= parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
