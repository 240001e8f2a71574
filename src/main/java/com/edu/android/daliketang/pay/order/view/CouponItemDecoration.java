/*
 * Adds horizontal spacing around coupon cards and, as a side effect of the offset pass, gives
 * CouponSelectorView the wrapper of the first laid-out card. Every card gets 12dp on its left.
 * Only the last adapter position also gets 12dp on its right, so the row ends with the same gap it
 * starts with.
 */
package com.edu.android.daliketang.pay.order.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.daliketang.pay.R;
import com.bytedance.common.utility.UIUtils;

public class CouponItemDecoration extends RecyclerView.ItemDecoration {

    CouponSelectorView selectorView;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Captures the wrapper of the child at index 0 only once, while itemWrapperView is still
        // null.
        if (parent.getChildAt(0) == view && selectorView.itemWrapperView == null) {
            selectorView.itemWrapperView = view.findViewById(R.id.item_coupon_wrapper);
        }
        // Compares the position against getItemCount() - 1; with 3 coupons, only position 2 gets
        // the right margin.
        if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.left = UIUtils.dip2px(selectorView.getContext(), 12.0F);
            outRect.right = UIUtils.dip2px(selectorView.getContext(), 12.0F);
        } else {
            outRect.left = UIUtils.dip2px(selectorView.getContext(), 12.0F);
            outRect.right = 0;
        }
    }
}
