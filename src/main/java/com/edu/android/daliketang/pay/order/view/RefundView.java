/*
 * Fills a refund summary layout from a Refund. bindRefund looks up the text views and writes the
 * refund path, the formatted time, an optional notice and reason, and the amount converted from
 * fen to yuan through the formatters.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.course.api.model.Refund;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.daliketang.pay.util.PriceFormatter;

import java.util.Arrays;
import java.util.List;

public class RefundView extends RelativeLayout {

    /**
     * Indexed by the refund mode number, so modes 0 to 2 are the only ones with their own label.
     */
    private static final List<String> refundModeNames = Arrays.asList("未知", "原路退回", "OA退款");

    public RefundView(Context context) {
        super(context);
        initView(context);
    }

    public RefundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.pay_layout_refund, this);
    }

    public void bindRefund(@NonNull Refund refund) {
        if(refund == null) return;
        TextView tvRefundPath = findViewById(R.id.tvRefundPath);
        TextView tvRefundTimeValue = findViewById(R.id.tvRefundTimeValue);
        TextView tvRefundHint = findViewById(R.id.tvRefundHint);
        TextView tvRefundReason = findViewById(R.id.tvRefundReason);
        TextView tvRefundMoneyValue = findViewById(R.id.tvRefundMoneyValue);
        // Modes outside 0..2, for example 5 or -1, show the same label as mode 1 instead of
        // throwing.
        tvRefundPath.setText("退款路径：" + (refund.getRefundMode() < refundModeNames.size() && refund.getRefundMode() >=0 ? refundModeNames.get(refund.getRefundMode()): "原路退回"));
        tvRefundTimeValue.setText(DateFormatter.formatDateTime(refund.getRefundTime()));
        // When this check fails, the notice and reason views keep their earlier text, either the
        // layout default or a value from a previous bind.
        if(!com.bytedance.common.utility.m.a(refund.getRefundNotice())) {
            tvRefundHint.setText(refund.getRefundNotice());
        }
        if(!com.bytedance.common.utility.m.a(refund.getReason())) {
            tvRefundReason.setText("退课原因：" + refund.getReason());
        }
        tvRefundMoneyValue.setText("退款金额：￥" + PriceFormatter.formatFenToYuan(refund.getRefundMoney()));
    }

}
