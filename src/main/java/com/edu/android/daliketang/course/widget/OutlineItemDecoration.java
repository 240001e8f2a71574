/*
 * Draws one-pixel dividers under list rows and reserves space for them, using rules based on the
 * adapter view types of a row and of the row after it. getItemOffsets sets the bottom gap and
 * onDraw paints the drawable into that gap. The divider's left edge is inset by insetStart or, for
 * certain type pairs before a type 2 row, by the child padding plus 60dp.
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

import com.bytedance.common.utility.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutlineItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;


    private static final int[] attrs = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;

    /**
     * Divider thickness in pixels, used for both the drawn height and the reserved bottom offset.
     */
    private int dividerHeight = 1;
    /**
     * Rows at positions below this get neither a divider nor an offset.
     */
    private int firstDividerPosition = 0;
    private int insetStart;
    private int insetEnd;

    public OutlineItemDecoration(Context context, @ColorRes int color, int firstDividerPosition, int insetStart, int insetEnd) {
        // The resource id is loaded as a drawable whose bounds are reset for each divider drawn.
        divider = ContextCompat.getDrawable(context, color);
        this.firstDividerPosition = firstDividerPosition;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 5787).isSupported) {
            return;
        }
        // The right edge is the same for every row: the parent's width minus its right padding and
        // insetEnd.
        final int right = parent.getWidth() - parent.getPaddingRight() - insetEnd;

        final int childCount = parent.getChildCount();
        // Every attached child is visited; rows before firstDividerPosition are skipped by
        // adapter position below.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider sits just below the child's bottom margin, inside the gap reserved by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            int left = parent.getPaddingLeft() + insetStart;

            int position = parent.getChildLayoutPosition(child);
            if (position < firstDividerPosition) {
                continue;
            }
            int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType >= 10) { // title卡片下面不需要分割线。
                continue;
            }
            // The last item gets no divider and skips the next-type checks, because
            // position + 1 would be out of range.
            if (position == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            int nexType = parent.getAdapter().getItemViewType(position + 1);
            // No divider before an item of type 4
            if (nexType == 4) {
                continue;
            }

            // Rows of type 3 also get no divider.
            if (viewType == 3) {
                continue;
            }
            // These three pairings indent the divider to the child's left padding plus 60dp,
            // ignoring insetStart; with no parent padding, 16px child padding and a density of 2,
            // left is 0 + 16 + 120 = 136.
            if (viewType == 1 && nexType == 2) {
                int pixels = (int) ToastUtils.dpToPx(parent.getContext(), 60.0F);
                left = parent.getPaddingLeft() + child.getPaddingLeft() + pixels;
            } else if (viewType == 2 && nexType == 2) {
                int pixels = (int) ToastUtils.dpToPx(parent.getContext(), 60.0F);
                left = parent.getPaddingLeft() + child.getPaddingLeft() + pixels;
            } else if (viewType == 4 && nexType == 2) {
                int pixels = (int) ToastUtils.dpToPx(parent.getContext(), 60.0F);
                left = parent.getPaddingLeft() + child.getPaddingLeft() + pixels;
            } else {
                // Every other row that reaches this point starts at the parent's left padding plus
                // insetStart.
                left = parent.getPaddingLeft() + insetStart;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5788).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position leaves outRect as it is.
        if (position == -1) {
            return;
        }
        int itemViewType = parent.getAdapter().getItemViewType(position);
        if (itemViewType >= 10) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Space is reserved for each row of type below 10 from firstDividerPosition up to the
        // second-to-last row, including rows that onDraw skips, such as type 3.
        if (position >= firstDividerPosition && position < parent.getAdapter().getItemCount() - 1) {
            // 最后一条不需要底线
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
