/*
 * Binds a shipment's carrier name and tracking number into a row from
 * pay_layout_express_express_info. bind hands the model's Express to bindExpress, which sets both
 * texts and wires the copy icon to copyExpressId. For status 10 it also shows an empty-state
 * message container and hides the bottom divider. copyExpressId places the tracking number on the
 * clipboard, calls n.a with a success text and sends a Tea event. Each method is first offered to
 * Robust's PatchProxy.
 */
package com.edu.android.daliketang.pay.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.Express;
import com.edu.android.daliketang.pay.order.model.ExpressDetailExpressInfoModel;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.widget.EmptyErrorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExpressDetailExpressInfoAdapter extends ViewBinder<ExpressDetailExpressInfoModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "b";

    private Activity activity;

    public ExpressDetailExpressInfoAdapter(Activity activity, int itemId) {
        super(itemId);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull ExpressDetailExpressInfoModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13277).isSupported) {
            return;
        }

        bindExpress(holder, model.getExpress());
    }

    private void bindExpress(ViewHolder holder, Express express) {
        if (PatchProxy.proxy(new Object[]{holder, express}, this, changeQuickRedirect, false, 13278).isSupported) {
            return;
        }

        // A null express returns before any view changes, so a recycled row keeps its earlier text
        // and listener.
        if (express == null) {
            return;
        }

        TextView tvExpressName = holder.itemView.findViewById(R.id.express_company_name);
        TextView tvExpressId = holder.itemView.findViewById(R.id.express_id);

        tvExpressName.setText(express.getName());
        // The order number follows the label and two spaces. For example, order number SF123 gives
        // 物流单号:  SF123.
        tvExpressId.setText(String.format("物流单号:  %s", express.getOrderNo()));

        ImageView ivExpressCopy = holder.itemView.findViewById(R.id.copy_express_id);
        // The lambda captures this bind's express, so each rebind replaces the listener with one
        // that copies the current number.
        ivExpressCopy.setOnClickListener(v -> copyExpressId(ivExpressCopy, express, v));

        // Only status 10 touches the empty view, the divider and the container. Other statuses
        // leave them as the layout or an earlier binding set them.
        if (express.getStatus() == 10) {
            EmptyErrorView emptyView = holder.itemView.findViewById(R.id.emptyView);

            emptyView.setImageResource(R.drawable.ic_empty);
            // The message contains an explicit line break.
            emptyView.setText("抱歉，暂无详细物流动态，如需查看物\n流进展，请复制单号后自行搜索查看");
            emptyView.showEmptyState();

            holder.itemView.findViewById(R.id.bottom_divider).setVisibility(View.INVISIBLE);
            holder.itemView.findViewById(R.id.emptyContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is static, so its proxy call passes null as the instance and true as the static
     * flag.
     */
    private static void copyExpressId(ImageView ivExpressCopy, Express express, View v) {
        if (PatchProxy.proxy(new Object[]{ivExpressCopy, express, v}, null, changeQuickRedirect, true, 13280).isSupported) {
            return;
        }

        // When isIntervalElapsed returns false, the tap does nothing.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }

        // An exception from the clipboard cast, the copy, n.a or the event send is caught and
        // passed to b.a with the tag express_id_copy. It does not escape the click listener, and
        // the steps after the failing one are skipped.
        try {
            ClipboardManager clipboard = (ClipboardManager) ivExpressCopy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText(null, express.getOrderNo());
            clipboard.setPrimaryClip(clip);
            n.a(ivExpressCopy.getContext(), "复制成功");
            // The event is sent only after setPrimaryClip and n.a have returned without an
            // exception.
            TeaEventSender.sendEvent("coin_mall_copy_delivery_num_click");
        } catch (Exception e) {
            com.bytedance.article.common.monitor.stack.b.a(e, "express_id_copy");
        }
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // A patch that handles this call supplies the row view as its result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13279);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.pay_layout_express_express_info, parent, false);
        return itemView;
    }
}
