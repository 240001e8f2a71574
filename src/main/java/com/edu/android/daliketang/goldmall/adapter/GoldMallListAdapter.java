/*
 * Drives the gold-mall home list. Position 0 is the gold-balance entry and each later position
 * shows one product, so the product index is the position minus one. Nothing is shown until
 * setGoldCount supplies a balance, because -1 marks the balance as unknown and gives zero items.
 * Product rows carry a detail link in a view tag, which the shared onClick reads, opens and then
 * logs. The balance row opens the gold detail page.
 */
package com.edu.android.daliketang.goldmall.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.framwork.core.b.a_2;
import com.bytedance.router.h;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.net.response.ProductInfo;
import com.edu.android.daliketang.goldmall.widget.GoldMallGoldEnterView;
import com.edu.android.daliketang.goldmall.widget.GoldMallListItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GoldMallListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bind and click use this same key, so the link stored on a row is the one read back.
     */
    private static final int schemaTagKey = R.id.goldmall_tag_schema;
    private List<ProductInfo> products = new ArrayList<>();
    /**
     * -1 means no balance has been set yet; getItemCount returns 0 while it holds.
     */
    private int goldCount = -1;

    //金币数目
    public void setGoldCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 9143).isSupported){
            return;
        }
        this.goldCount = count;
        notifyDataSetChanged();
    }

    //添加商品
    public void addProducts(List<ProductInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9144).isSupported){
            return;
        }
        if (a_2.a(list)) {
            return;
        }
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void setProducts(List<ProductInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9145).isSupported) {
            return;
        }
        // Clearing first makes this a replace rather than an append. The extra notify shows the
        // cleared list even when addProducts returns early without notifying.
        products.clear();
        addProducts(list);
        notifyDataSetChanged();
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9146);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder)proxy.result;
        }
        // View types are the hash codes of the item view class names, matching getItemViewType.
        // Any type other than the list item's type builds the gold entry view.
        if (viewType == GoldMallListItemView.class.getSimpleName().hashCode()) {  //商品列表
            GoldMallListItemView view = new GoldMallListItemView(parent.getContext());
            return new GoldMallViewHolder(view);
        }
        GoldMallGoldEnterView view = new GoldMallGoldEnterView(parent.getContext());
        return new GoldMallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9147).isSupported) {
            return;
        }
        if (getItemViewType(position) == GoldMallListItemView.class.getSimpleName().hashCode()) {
            GoldMallListItemView view;
            view = (GoldMallListItemView) viewHolder.itemView;
            // The index is shifted by one because position 0 is the gold entry, so position 1
            // shows products.get(0).
            view.setData(products.get(position - 1));
            // For example, product id 42 stores //goldmall/detail?product_id=42 as the click
            // target.
            view.setTag(schemaTagKey, "//goldmall/detail?product_id=" + products.get(position - 1).getProductId());
            view.setOnClickListener(this);
        } else {
            GoldMallGoldEnterView view = (GoldMallGoldEnterView) viewHolder.itemView;
            view.setGoldCount(goldCount);
            // The balance row uses its own listener instead of onClick, so it never reads the
            // schema tag or sends the detail event.
            view.setOnClickListener(v -> openGoldDetail(v));
        }
    }

    /**
     * Static, because it needs only the clicked view's context to open the fixed gold detail link.
     */
    private static void openGoldDetail(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 9151).isSupported){
            return;
        }
        String schema = "//mine/gold_detail";
        h.a(v.getContext(), schema).a();
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9148);
        if (proxy.isSupported) {
            return (int)proxy.result;
        }
        if (position == 0) {
            return GoldMallGoldEnterView.class.getSimpleName().hashCode();
        }
        return GoldMallListItemView.class.getSimpleName().hashCode();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9149);
        if (proxy.isSupported) {
            return (int)proxy.result;
        }
        // With goldCount 5 and three products the count is 4. With the balance unset it is 0 even
        // if products exist. When a_2.a(products) is true, only the balance row is shown.
        if (goldCount == -1) {
            return 0;
        } else if (a_2.a(products)) {
            return 1;
        }
        return products.size() + 1;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9150).isSupported) {
            return;
        }
        String schema = (String)v.getTag(schemaTagKey);
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        //跳转商品详情
        h.a(v.getContext(), schema).a();
        // The event is sent only after a non-empty link has been opened.
        TeaEventSender.sendEvent("enter_coinmall_detail");
    }
}
