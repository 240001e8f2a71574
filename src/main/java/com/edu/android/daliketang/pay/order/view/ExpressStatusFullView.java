/*
 * Shows an ExpressStatus's expressDesc text in the action color with an optional arrow, and sends
 * clicks to the status's schema together with its orderId. It reads expressDesc rather than
 * expressInfo and shows no time. bindStatus hides the view when status is null or m.a returns true
 * for expressDesc. getLayoutResId is called from the constructor, before any subclass fields are
 * initialized.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.bytedance.router.h;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.ExpressStatus;
import com.edu.android.utils.ClickIntervalChecker;

public class ExpressStatusFullView extends RelativeLayout {

    public ExpressStatusFullView(Context context) {
        this(context, null);
    }

    public ExpressStatusFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressStatusFullView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, getLayoutResId(), this);
    }

    public int getLayoutResId() {
        return R.layout.pay_layout_express_status_all;
    }

    public void bindStatus(@NonNull ExpressStatus status) {
        if (status == null || m.a(status.expressDesc)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextView tvExpressStatus = findViewById(R.id.tvExpressStatus);
        ImageView ivArrow = findViewById(R.id.ivArrow);
        if (m.a(status.expressDesc)) {
            return;
        }
        tvExpressStatus.setText(status.expressDesc);
        // The color is set on every bind, so a reused view never keeps another color here and no
        // original color has to be saved.
        tvExpressStatus.setTextColor(getContext().getResources().getColor(R.color.pay_common_action_text_color));
        // 标志位 2 控制箭头的显示
        if ((status.expressSwitchFlag & 2) != 0) {
            // Same bit test as the default view: flag values 2 or 3 show the arrow, and 0 or 1
            // hide it.
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }
        // Replaces any earlier listener; the lambda keeps the status passed to this bind.
        setOnClickListener(v -> openSchema(status, v));
    }

    private void openSchema(@NonNull ExpressStatus status, View v) {
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            // Taps inside ClickIntervalChecker's interval are dropped before the schema is read.
            return;
        }
        if (!TextUtils.isEmpty(status.schema)) {
            h.a(getContext(), status.schema)
                    .a("order_param_key", status.orderId)
                    .a();
        }
    }
}
