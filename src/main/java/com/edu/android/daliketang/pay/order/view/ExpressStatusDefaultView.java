/*
 * Shows the express content text and time from an ExpressStatus's expressInfo, with an optional
 * arrow, and makes the whole view clickable toward the status's schema. bindStatus hides the view
 * when status or expressInfo is null, or when m.a returns true for the content. Otherwise it fills
 * views found in the inflated layout. It can run again on the same view, so the layout's original
 * text colors are saved and restored.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.m;
import com.bytedance.router.h;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.bean.ExpressStatus;
import com.edu.android.daliketang.pay.util.DateFormatter;
import com.edu.android.utils.ClickIntervalChecker;

public class ExpressStatusDefaultView extends RelativeLayout {

    /**
     * Captured on the first bind, before this class sets any color, so the else branch can put
     * back the layout's own color.
     */
    private ColorStateList defaultStatusColors;

    public ExpressStatusDefaultView(Context context) {
        this(context, null);
    }

    public ExpressStatusDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressStatusDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, getLayoutResId(), this);
    }

    /**
     * Called from the constructor; an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    public int getLayoutResId() {
        return R.layout.pay_layout_express_status_default;
    }

    public void bindStatus(@NonNull ExpressStatus status) {
        // Returns before any findViewById when the view is hidden.
        if (status == null || (status.expressInfo == null || m.a(status.expressInfo.getExpressContent()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        TextView tvExpressStatus = findViewById(R.id.tvExpressStatus);
        if (defaultStatusColors == null) {
            defaultStatusColors = tvExpressStatus.getTextColors();
        }
        TextView tvExpressTime = findViewById(R.id.tvExpressTime);
        View ivArrow = findViewById(R.id.ivArrow);
        if (!m.a(status.expressInfo.getExpressContent())) {
            tvExpressStatus.setText(status.expressInfo.getExpressContent());
        }
        // 标志位 2 控制箭头的显示和文字颜色
        if ((status.expressSwitchFlag & 2) != 0) {
            // Only bit value 2 is tested: flags 2, 3 or 6 show the arrow and use the action color,
            // while 0, 1 or 4 take the else branch.
            ivArrow.setVisibility(VISIBLE);
            tvExpressStatus.setTextColor(getContext().getResources().getColor(R.color.pay_common_action_text_color));
        } else {
            // The text color is reset to the layout's original color for a reused view.
            ivArrow.setVisibility(GONE);
            tvExpressStatus.setTextColor(defaultStatusColors);
        }
        // A new lambda replaces any listener from an earlier bind and captures this call's status.
        setOnClickListener(v -> openSchema(status, v));

        tvExpressTime.setText(DateFormatter.formatDateTime(status.expressInfo.getExpressTime()));
    }

    private void openSchema(@NonNull ExpressStatus status, View v) {
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // Only a non-empty schema is used; it is passed to h.a together with orderId under the key
        // order_param_key.
        if (!TextUtils.isEmpty(status.schema)) {
            h.a(getContext(), status.schema)
                    .a("order_param_key", status.orderId)
                    .a();
        }
    }
}
