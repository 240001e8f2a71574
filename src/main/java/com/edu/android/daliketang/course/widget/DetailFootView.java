/*
 * Footer row for a course detail list: a RelativeLayout holding one TextView, plus a nested
 * ViewBinder that creates and fills it. createItemView builds a full-width, wrap-height
 * DetailFootView and attaches the binder's current click listener at that moment. bind later casts
 * the generic item to TypedDetailItem and copies its content into the footer text.
 * setClickListener must be called before views are created, because views made earlier keep the
 * listener they were given.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.detail.BaseDetailItem;
import com.edu.android.daliketang.course.entity.detail.TypedDetailItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/** desc   : 详情底部
 */
public class DetailFootView extends RelativeLayout {
    // 底部文本
    private TextView footText;

    public DetailFootView(Context context) {
        super(context);
        inflate(context, R.layout.course_view_detail_outline_foot, this);
        // footText is read directly by the nested adapter's bind, which a nested class may do with
        // private members of its outer class.
        footText = (TextView) findViewById(R.id.foot_text);
    }

    /** 详情底部adapter
     */
    public static class DetailFootAdapter extends ViewBinder<BaseDetailItem> {
        public static ChangeQuickRedirect redirector;
        /**
         * Captured by each view at creation time; changing it later does not affect views already
         * built.
         */
        private View.OnClickListener clickListener;

        public DetailFootAdapter(int type) {
            super(type);
        }

        public void setClickListener(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void bind(@NonNull BaseDetailItem data, @NonNull ViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{data, holder}, this, redirector, false, 5706).isSupported) {
                return;
            }
            // bind assumes each item of this binder's type is a TypedDetailItem and that
            // holder.itemView came from createItemView; any other type throws ClassCastException.
            TypedDetailItem item = (TypedDetailItem) data;
            DetailFootView itemView = (DetailFootView) holder.itemView;
            itemView.footText.setText(item.getContent());
        }

        @Override
        public View createItemView(ViewGroup parent) {
            // Unlike the void methods, this one returns the patch's result as the view when the
            // redirector handles the call.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, redirector, false, 5707);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            DetailFootView itemView = new DetailFootView(parent.getContext());
            itemView.setOnClickListener(clickListener);
            // Width matches the parent and height wraps the footer text.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return itemView;
        }
    }
}
