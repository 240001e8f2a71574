/*
 * Binds one shipment summary into a row from pay_layout_express_list: the status text, the banke
 * title and the formatted express time. bind passes the model's ExpressInfo and order id to
 * bindExpressInfo. The click listener that bindExpressInfo installs hands the sub-order id,
 * express id and order id to h.a with the //express/detail path. Every method first defers to
 * Robust's PatchProxy.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.bytedance.router.h;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.ExpressInfo;
import com.edu.android.daliketang.pay.order.model.ExpressInfoModel;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressInfoAdapter extends ViewBinder<ExpressInfoModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "e";

    /**
     * Context passed to h.a when the row is tapped.
     */
    private Activity activity;

    public ExpressInfoAdapter(Activity activity, int itemId) {
        super(itemId);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull ExpressInfoModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13291).isSupported) {
            return;
        }

        // The order id comes from the model itself, not from ExpressInfo.
        bindExpressInfo(holder, model.getExpressInfo(), model.getOrderId());
    }

    private void bindExpressInfo(ViewHolder holder, ExpressInfo expressInfo, String orderId) {
        if (PatchProxy.proxy(new Object[]{holder, expressInfo, orderId}, this, changeQuickRedirect, false, 13292).isSupported) {
            return;
        }
        // A null expressInfo clears the click listener and returns before any text is set.
        if (expressInfo == null) {
            holder.itemView.setOnClickListener(null);
            return;
        }

        TextView tvExpressStatus = holder.itemView.findViewById(R.id.tvExpressStatus);
        TextView tvExpressTime   = holder.itemView.findViewById(R.id.tvExpressTime);
        TextView tvBanke         = holder.itemView.findViewById(R.id.tvBanke);

        // When m.a returns true for the content, tvExpressStatus is cleared.
        if (!m.a(expressInfo.getExpressContent())) {
            tvExpressStatus.setText(expressInfo.getExpressContent());
        } else {
            tvExpressStatus.setText("");
        }
        // The banke title is set as it is, with no m.a check, unlike the status text.
        tvBanke.setText(expressInfo.getBankeTitle());
        // DateFormatter turns the express time into the row's date-time text.
        tvExpressTime.setText(DateFormatter.formatDateTime(expressInfo.getExpressTime()));

        // Each bind either clears the listener or replaces it with one that captures this bind's
        // expressInfo and orderId. A recycled row therefore navigates for the item it last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13294).isSupported) {
                    return;
                }

                // The three values go under the keys suborder_param_key, express_id and order_id
                // before the final a() call.
                h.a(activity, "//express/detail")
                    .a("suborder_param_key", expressInfo.getSubOrderId())
                    .a("express_id", expressInfo.getExpressId())
                    .a("order_id", orderId)
                    .a();
            }
        });
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // A patch that handles this call supplies the row view as its result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13293);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.pay_layout_express_list, parent, false);
        return itemView;
    }
}
