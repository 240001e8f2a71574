/*
 * Fills a refund summary from a Refund model: the refund path, time, optional notice and reason,
 * and amount. bindRefund finds its TextViews on each call, and a null refund leaves the view
 * unchanged.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.edu.android.course.api.model.Refund;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PriceFormatter;

public class RefundView2 extends RelativeLayout {

    public RefundView2(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_layout_order_refund, this);
    }

    public void bindRefund(@NonNull Refund refund) {
        if (refund == null) {
            return;
        }
        TextView tvRefundPath = findViewById(R.id.tvRefundPath);
        TextView tvRefundTime = findViewById(R.id.tvRefundTimeValue);
        TextView tvRefundHint = findViewById(R.id.tvRefundHint);
        TextView tvRefundReason = findViewById(R.id.tvRefundReason);
        TextView tvRefundMoney = findViewById(R.id.tvRefundMoneyValue);

        tvRefundPath.setText("退款路径：" + refund.getRefundPath());
        tvRefundTime.setText(DateFormatter.formatChineseDateTime(refund.getRefundTime()));
        // The notice and the reason are set only when m.a returns false for them. Otherwise those
        // TextViews keep whatever text they already had, either the layout's default or text from
        // an earlier bind.
        if (!m.a(refund.getRefundNotice())) {
            tvRefundHint.setText(refund.getRefundNotice());
        }
        if (!m.a(refund.getReason())) {
            tvRefundReason.setText("退款原因：" + refund.getReason());
        }
        // getRefundMoney goes through PriceFormatter.formatFenToYuan and is shown after the label
        // and the ￥ sign.
        tvRefundMoney.setText("退款金额：￥" + PriceFormatter.formatFenToYuan(refund.getRefundMoney()));
    }

}
