/*
 * Binds one transfer-record row: bind passes the model's TransferRecord to bindRecord, which
 * writes the current and original course title, the class name and the transfer date into five
 * text views of the inflated row. bind, bindRecord and createItemView first let a registered
 * Robust patch take over.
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
import com.edu.android.daliketang.pay.bean.TransferRecord;
import com.edu.android.daliketang.pay.order.model.TransferRecordModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TransferRecordAdapter extends ViewBinder<TransferRecordModel> {
    private final static String TAG = "i";
    private Activity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TransferRecordAdapter(Activity activity, int type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void bind(@NonNull TransferRecordModel model, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{model, holder}, this, changeQuickRedirect, false, 13327).isSupported) {
            return;
        }
        bindRecord(holder, model.getTransferRecord());
    }

    private void bindRecord(ViewHolder holder, TransferRecord transferRecord) {

        if (PatchProxy.proxy(new Object[]{holder, transferRecord}, this, changeQuickRedirect, false, 13328).isSupported) {
            return;
        }
        // A null record returns before any text is set, so a recycled row keeps its previous
        // values.
        if (transferRecord == null) {
            return;
        }

        // The views are looked up on every bind rather than cached in the holder.
        TextView tvCurentBankeValue = holder.itemView.findViewById(R.id.tvCurentBankeValue);
        TextView tvCurentXiaobanValue = holder.itemView.findViewById(R.id.tvCurentXiaobanValue);
        TextView tvOriginBankeValue = holder.itemView.findViewById(R.id.tvOriginBankeValue);
        TextView tvOriginXiaobanValue = holder.itemView.findViewById(R.id.tvOriginXiaobanValue);
        TextView tvTransferTimeValue = holder.itemView.findViewById(R.id.tvTransferTimeValue);

        // getCurrentBanke and getOriginBanke are dereferenced without checks, so each record must
        // carry both.
        tvCurentBankeValue.setText(transferRecord.getCurrentBanke().getTitle());
        tvCurentXiaobanValue.setText(transferRecord.getCurrentBanke().getXiaobanName());

        tvOriginBankeValue.setText(transferRecord.getOriginBanke().getTitle());
        tvOriginXiaobanValue.setText(transferRecord.getOriginBanke().getXiaobanName());

        tvTransferTimeValue.setText(transferRecord.getTransferDate());

    }

    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 13329);
        if (result.isSupported) {
            return (View) result.result;
        }

        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_layout_transfer_record_list, parent, false);
    }
}
