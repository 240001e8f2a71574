/*
 * Lists exchange records. Each row has a thumbnail, title, price, shipping status and a link for
 * checking logistics. Records only accumulate through addRecords. Binding builds each row's
 * logistics link from the record's express status and stores it as a tag on the link view. The
 * adapter itself is the click listener for every row; onClick reads that tag back and passes a
 * non-empty link to h.a(...).a().
 */
package com.edu.android.daliketang.goldmall.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.framwork.core.b.a_2;
import com.bytedance.router.h;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.net.response.ExchangeRecord;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换区各种记录适配器
 */
public class GoldMallExchangeRecordAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty and nothing in this class clears it. getRecords returns this same list, not a
     * copy.
     */
    private List<ExchangeRecord> records = new ArrayList<>();

    /**
     * 添加兑换记录
     */
    public void addRecords(List<ExchangeRecord> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9138).isSupported){
            return;
        }
        // When a_2.a(list) is true, nothing is added and no refresh is sent.
        if (a_2.a(list)) {
            return;
        }
        records.addAll(list);
        notifyDataSetChanged();
    }

    public List<ExchangeRecord> getRecords() {
        return records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9139);
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder)proxy.result;
        }
        // Inflating with no parent means the inflater does not apply the item root's XML layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goldmall_fragment_exchange_record_item, null, false);
        return new GoldMallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 9140).isSupported){
            return;
        }
        View view = viewHolder.itemView;
        ExchangeRecord record = records.get(position);

        SimpleDraweeView image = view.findViewById(R.id.exchange_record_img);   //商品缩略图
        image.setImageURI(record.getImageUrl());

        TextView title = view.findViewById(R.id.exchange_record_title);        //商品名称
        title.setText(record.getTitle());

        TextView price = view.findViewById(R.id.exchange_record_price);        //商品价格
        // Appending "" turns the price into text, so setText gets a CharSequence rather than a
        // number it could read as a resource id.
        price.setText(record.getPrice() + "");

        TextView statusText = view.findViewById(R.id.exchange_record_express_state); //物流状态
        statusText.setText(record.getExpressContent());

        TextView checkLogistics = view.findViewById(R.id.exchange_record_item_express); //查看物流
        int status = record.getExpressStatus();
        // 仅状态 1、2、3、5 可查看物流
        boolean isNeedDeliver = status == 1 || status == 2 || status == 3 || status == 5;
        checkLogistics.setTextColor(Color.parseColor(isNeedDeliver ? "#FF222222" : "#FFC7C7C7"));
        checkLogistics.setEnabled(isNeedDeliver);
        // For example, subOrderId 7, expressId 8 and orderId 9 give
        // //express/detail?suborderid=7&express_id=8&order_id=9.
        String schema = isNeedDeliver ? String.format("//express/detail?%s=%s&%s=%s&%s=%s",
                        "suborderid", record.getSubOrderId(), "express_id", record.getExpressId(), "order_id", record.getOrderId()) : "";
        // The tag is rewritten on every bind, so a recycled row cannot keep the previous record's
        // link.
        checkLogistics.setTag(R.id.goldmall_tag_schema, schema);
        checkLogistics.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9141);
        if (proxy.isSupported) {
            return (int)proxy.result;
        }
        // When a_2.a(records) is true, the count is 0; otherwise it is one row per record.
        return a_2.a(records) ? 0 : records.size();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9142).isSupported){
            return;
        }
        String schema = (String)v.getTag(R.id.goldmall_tag_schema);
        // An empty tag, which is stored for statuses without logistics, makes the click do
        // nothing.
        if (!TextUtils.isEmpty(schema)) {
            h.a(v.getContext(), schema).a();
        }
    }
}
