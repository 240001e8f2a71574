/*
 * Builds a bottom bar by inflating the browser_bottom layout into itself. It keeps the kefu and
 * action text views from that layout so a caller can set the action label and attach a click
 * handler to each view. Both views are looked up once, during construction, and each setter only
 * forwards to one of them.
 */
package com.edu.android.daliketang.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.browser.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BottomBarActionView extends RelativeLayout {
    /**
     * PatchProxy checks this at the top of each method; when it reports isSupported, that method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView kefuText;
    private TextView actionText;

    /**
     * Delegates with a null attribute set, so views created in code are inflated the same way as
     * views created from XML.
     */
    public BottomBarActionView(Context context) {
        this(context, null);
    }

    public BottomBarActionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public void initViews() {
        // If a patch takes this call, nothing is inflated and both text fields stay null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3731).isSupported) {
            return;
        }
        // Attaches the inflated layout with this view as its root, so the findViewById calls below
        // search the new children.
        inflate(getContext(), R.layout.browser_bottom, this);
        this.kefuText = (TextView) findViewById(R.id.kefu);
        this.actionText = (TextView) findViewById(R.id.action);
    }

    public void setActionText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3732).isSupported) {
            return;
        }
        this.actionText.setText(str);
    }

    public void setActionClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 3733).isSupported) {
            return;
        }
        this.actionText.setOnClickListener(onClickListener);
    }

    public void setKefuClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 3734).isSupported) {
            return;
        }
        this.kefuText.setOnClickListener(onClickListener);
    }
}
