/*
 * Binds one shipment summary into a row from pay_layout_express_list_not_start. When m.a returns
 * true for the express content, it falls back to the pay_express_not_shipped string. Unlike
 * ExpressInfoAdapter, it installs no click listener, and all binding happens directly in bind.
 * Robust's PatchProxy gets the first chance at each call.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.order.model.ExpressInfoNotStartModel;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressInfoNotStartAdapter extends ViewBinder<ExpressInfoNotStartModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "f";

    private Activity activity;

    public ExpressInfoNotStartAdapter(Activity activity, int itemId) {
        super(itemId);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull ExpressInfoNotStartModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13295).isSupported) {
            return;
        }
        // A null model returns before any view is touched. Every read below goes through
        // model.getExpressInfo().
        if (model == null) {
            return;
        }

        TextView tvExpressStatus = holder.itemView.findViewById(R.id.tvExpressStatus);
        TextView tvExpressTime   = holder.itemView.findViewById(R.id.tvExpressTime);
        TextView tvBanke         = holder.itemView.findViewById(R.id.tvBanke);

        // An empty content shows the layout's not-shipped text.
        if (!m.a(model.getExpressInfo().getExpressContent())) {
            tvExpressStatus.setText(model.getExpressInfo().getExpressContent());
        } else {
            // Setting the text from a resource id makes the text follow the app's current
            // resources.
            tvExpressStatus.setText(R.string.pay_express_not_shipped);
        }
        // The banke title is set as it is, with no m.a check.
        tvBanke.setText(model.getExpressInfo().getBankeTitle());
        // DateFormatter turns the express time into the row's date-time text.
        tvExpressTime.setText(DateFormatter.formatDateTime(model.getExpressInfo().getExpressTime()));
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // A patch that handles this call supplies the row view as its result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13296);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent only provides layout params and the row is not
        // added to it.
        View itemView = inflater.inflate(R.layout.pay_layout_express_list_not_start, parent, false);
        return itemView;
    }
}
