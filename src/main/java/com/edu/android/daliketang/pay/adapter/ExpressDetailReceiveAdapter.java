/*
 * Binds a shipment's receiving address into a row from pay_layout_express_detail_receive. bind
 * passes the model's Express to bindReceiveAddress, which writes the full address behind a fixed
 * bracketed label. createItemView inflates the row. Each method first lets Robust's PatchProxy
 * take the call and returns early when a patch handles it.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Express;
import com.edu.android.daliketang.pay.order.model.ExpressDetailReceiveModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressDetailReceiveAdapter extends ViewBinder<ExpressDetailReceiveModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "c";

    private Activity activity;

    public ExpressDetailReceiveAdapter(Activity activity, int itemId) {
        super(itemId);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull ExpressDetailReceiveModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13281).isSupported) {
            return;
        }

        // Only the full address of the Express is read here.
        bindReceiveAddress(holder, model.getExpress());
    }

    private void bindReceiveAddress(ViewHolder holder, Express express) {
        if (PatchProxy.proxy(new Object[]{holder, express}, this, changeQuickRedirect, false, 13282).isSupported) {
            return;
        }

        // A null express returns without setting text, so a recycled row keeps its earlier
        // address.
        if (express == null) {
            return;
        }

        TextView tvRouteDesc = holder.itemView.findViewById(R.id.tvRouteDesc);
        // The label is always prepended. For example, full address No. 1 Road gives 【收货地址】No. 1
        // Road.
        tvRouteDesc.setText("【收货地址】" + express.getFullAddress());
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // A patch that handles this call supplies the row view as its result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13283);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.pay_layout_express_detail_receive, parent, false);
        // attachToRoot is false, so the row takes layout params from the parent but is not added
        // to it.
        return itemView;
    }
}
