/*
 * Adds a 20dp top margin above rows whose view type is 11301 or 11303, taken from the adapter
 * passed in at construction, and no offset for any other row.
 */
package com.edu.android.daliketang.course.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkPurchaseListDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView.Adapter adapter;

    /**
     * This must be the adapter attached to the RecyclerView, because view types are read from it
     * by adapter position.
     */
    public LinkPurchaseListDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5773).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int viewType = adapter.getItemViewType(position);
        // Top spacing above items of these two view types
        if (viewType == 11301) {
            // dpToPx returns a float that is cut to an int; at a density of 2.5, 20dp becomes 50
            // px.
            outRect.set(0, (int) ToastUtils.dpToPx(view.getContext(), 20.0F), 0, 0);
        } else if (viewType == 11303) {
            outRect.set(0, (int) ToastUtils.dpToPx(view.getContext(), 20.0F), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
