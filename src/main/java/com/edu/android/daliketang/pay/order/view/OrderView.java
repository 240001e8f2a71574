/*
 * Displays an order's id, creation time, payment time and payment type from an OrderItem's
 * OrderDetail. The caller decides whether the payment block is shown. bindOrder looks up its
 * TextViews in the inflated layout on every call and does nothing when orderItem is null.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.bean.OrderItem;
import com.edu.android.daliketang.pay.util.DateFormatter;

public class OrderView extends RelativeLayout {

    public OrderView(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_layout_order, this);
    }

    public void bindOrder(OrderItem orderItem, boolean showPayInfo) {
        if (orderItem == null) {
            return;
        }
        OrderDetail order = orderItem.getOrderInfo();
        TextView tvOrderNo = findViewById(R.id.tvOrderNoValue);
        TextView tvCreateTime = findViewById(R.id.tvCreateTimeValue);
        TextView tvPayTime = findViewById(R.id.tvPayTimeValue);
        TextView tvPayType = findViewById(R.id.tvPayTypeValue);
        View rlPayInfo = findViewById(R.id.rlPayInfo);

        // showPayInfo changes only rlPayInfo's visibility; the pay time and pay type texts are
        // filled in either way.
        if(showPayInfo){
            rlPayInfo.setVisibility(VISIBLE);
        }else{
            rlPayInfo.setVisibility(GONE);
        }

        if (order != null) {
            tvOrderNo.setText(order.getOrderId());
            tvCreateTime.setText(DateFormatter.formatChineseDateTime(order.getCreateTime()));
            tvPayTime.setText(DateFormatter.formatChineseDateTime(order.getPayTime()));
            tvPayType.setText(order.getPayTypeText());
        } else {
            // Without an OrderDetail the fields get placeholders: "0" for the order id, -1L passed
            // to formatChineseDateTime for both times, and 无 for the pay type.
            tvOrderNo.setText("0");
            tvCreateTime.setText(DateFormatter.formatChineseDateTime(-1L));
            tvPayTime.setText(DateFormatter.formatChineseDateTime(-1L));
            tvPayType.setText("无");
        }
    }
}
