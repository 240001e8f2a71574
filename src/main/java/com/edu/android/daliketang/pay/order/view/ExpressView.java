package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.model.ExpressInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Displays the courier name and tracking number of an order. The layout is inflated directly into
 * this view when it is constructed.
 */
public class ExpressView extends RelativeLayout {
    public static ChangeQuickRedirect patchRedirect;

    public ExpressView(Context context) {
        this(context, null);
    }

    public ExpressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // When PatchProxy reports a redirect for method id 2723, the redirect runs instead and the
        // layout is not inflated.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 2723, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 2723, new Class[]{Context.class}, Void.TYPE);
        } else {
            inflate(context, R.layout.pay_layout_express, this);
        }
    }

    public void bindExpress(ExpressInfo info) {

        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, 2724, new Class[]{ExpressInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, 2724, new Class[]{ExpressInfo.class}, Void.TYPE);
            return;
        }
        // Null info leaves whatever text was bound before.
        if (info == null) {
            return;
        }

        // Both ids must exist in pay_layout_express, or setText below throws a
        // NullPointerException.
        TextView expressName = (TextView)findViewById(R.id.tvExpressName);
        TextView expressNo = (TextView)findViewById(R.id.tvExpressNo);
        expressName.setText("物流公司：" + info.getExpressName());
        expressNo.setText("物流单号：" + info.getExpressNo());
    }
}
