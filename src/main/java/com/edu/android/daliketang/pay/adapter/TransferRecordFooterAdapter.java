/*
 * Binds the footer row of the transfer-record list: it inflates the footer layout and sets the
 * tvHint text to the model's footer hint on each bind.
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
import com.edu.android.daliketang.pay.order.model.TransferRecordFooterModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferRecordFooterAdapter extends ViewBinder<TransferRecordFooterModel> {
    private final static String TAG = "j";
    private Activity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TransferRecordFooterAdapter(Activity activity, int type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull TransferRecordFooterModel model, @NonNull ViewHolder holder) {

        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13330).isSupported) {
            return;
        }

        // The hint is set again on every bind, so a recycled footer always shows the current
        // model's text.
        TextView tvHint = holder.itemView.findViewById(R.id.tvHint);
        tvHint.setText(model.getFooterHint());

    }


    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13331);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The view is not attached to the parent here; the RecyclerView adds it itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_layout_transfer_record_footer, parent, false);
    }
}
