/*
 * Shows a plain text entry of a detail list. setData discards old children and adds one TextView
 * with the TextItem's text at size 16 in dark grey. The view is padded by 20 units through n.b on
 * the left, right and bottom.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.goldmall.net.response.TextItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallTextItemView extends FrameLayout implements AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect quickRedirect;
    public GoldMallTextItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 9237).isSupported) {
            return;
        }
        removeAllViews();
        // Children were removed first, so a missing context or missing data leaves the view blank.
        if (getContext() == null || data == null) return;
        int headerPadding = (int) n.b(getContext(), 20.0F);
        TextItem item = (TextItem) data;
        TextView textView = new TextView(getContext());
        textView.setText(item.getText());
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#ff505050"));
        // Width matches the parent, so long text wraps inside the side padding.
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // No top padding is set, so the text sits directly under whatever precedes it.
        textView.setPadding(headerPadding, 0, headerPadding, headerPadding);
        addView(textView);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
