/*
 * Extends the course list adapter so that every item view the superclass builds is wrapped in a
 * SelectableCardWrapper. Each new holder is then set to hide the price view, show the tip view and
 * send clicks to the listener given at construction. onCreateViewHolder goes through
 * createItemViewHolder so this setup runs for every holder created.
 */
package com.edu.android.daliketang.course.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.BaseViewHolder;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.widget.SelectableCardWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferCourseListAdapter extends CourseListAdapter {
    public static ChangeQuickRedirect patchRedirect6;

    /**
     * Attached to each wrapper in createItemViewHolder; this class never hands it to the
     * superclass.
     */
    private OnItemClickListener<TypedItem> itemClickListener2;

    public TransferCourseListAdapter(OnItemClickListener<TypedItem> itemClickListener) {
        itemClickListener2 = itemClickListener;
    }

    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect6, false, 4100);
        if (result.isSupported) {
            return (AdapterItemView) result.result;
        }
        AdapterItemView<TypedItem> itemView;
        // The superclass builds the card for the view type, and the wrapper takes that card as its
        // content view.
        itemView = super.createItemView(parent, viewType);
        SelectableCardWrapper wrapper = new SelectableCardWrapper(parent.getContext(), (View) itemView);
        return wrapper;
    }

    @Override
    public BaseViewHolder<AdapterItemView<TypedItem>> createItemViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect6, false, 4101);
        if (result.isSupported) {
            return (BaseViewHolder) result.result;
        }
        BaseViewHolder<AdapterItemView<TypedItem>> holder = super.createItemViewHolder(parent, viewType);
        // The holder's content view is the wrapper from createItemView, so findViewById searches
        // the wrapped card for the price and tip views.
        SelectableCardWrapper wrapper = ((SelectableCardWrapper) holder.getContentView());
        wrapper.findViewById(R.id.course_price).setVisibility(View.GONE);
        wrapper.findViewById(R.id.course_tip).setVisibility(View.VISIBLE);
        wrapper.setOnItemClickListener(itemClickListener2);
        return holder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Routing through createItemViewHolder makes the price, tip and click setup apply to each
        // new holder.
        return createItemViewHolder(parent, viewType);
    }
}
