/*
 * Builds the item view for each view type of a typed detail list on top of BaseRecycleViewAdapter.
 * Type 0 is the info view, 1 the header, 2 an image row and 3 a text row. Each view is created
 * with the parent's context.
 */
package com.edu.android.daliketang.goldmall.adapter;

import android.view.ViewGroup;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.BaseRecycleViewAdapter;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.daliketang.goldmall.widget.GoldMallDetailHeader;
import com.edu.android.daliketang.goldmall.widget.GoldMallDetailInfoView;
import com.edu.android.daliketang.goldmall.widget.GoldMallImageItemView;
import com.edu.android.daliketang.goldmall.widget.GoldMallTextItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 商品详情列表适配器
 */
public class GoldMallDetailAdapter extends BaseRecycleViewAdapter<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public AdapterItemView<TypedItem> createItemView(ViewGroup parent, int viewType) {
        // If a Robust patch supports this call, its result is returned as the item view and the
        // switch is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9134);
        if (proxy.isSupported) {
            return (AdapterItemView)proxy.result;
        }
        AdapterItemView<TypedItem> itemView = null;
        // The codes 0 to 3 are the only ones handled. Any other value falls through with itemView
        // still null, so the caller gets null; for example, viewType 4 returns null.
        switch (viewType) {
            case 0: {
                itemView = new GoldMallDetailInfoView(parent.getContext());
                break;
            }
            case 1: {
                itemView = new GoldMallDetailHeader(parent.getContext());
                break;
            }
            case 2: {
                itemView = new GoldMallImageItemView(parent.getContext());
                break;
            }
            case 3: {
                itemView = new GoldMallTextItemView(parent.getContext());
                break;
            }
        }
        return itemView;
    }
}
