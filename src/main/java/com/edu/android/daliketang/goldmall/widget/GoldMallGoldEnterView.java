/*
 * A fixed-height bar that shows the user's gold count. The constructor inflates its layout once,
 * at full width and 60 units through n.b. setGoldCount writes the number into the bar's count text
 * view.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.goldmall.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GoldMallGoldEnterView extends FrameLayout {
    public static ChangeQuickRedirect quickRedirect;
    public GoldMallGoldEnterView(@NonNull Context context) {
        super(context);
        addView(LayoutInflater.from(context).inflate(R.layout.goldmall_widget_list_gold_enter, null, false),
                -1, (int) n.b(context, 60.0F));
    }

    public void setGoldCount(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, quickRedirect, false, 9244).isSupported) {
            return;
        }
        TextView textGoldCount = findViewById(R.id.gold_enter_count);
        // Appending an empty string passes text; setText(int) would look the count up as a string
        // resource id instead.
        textGoldCount.setText(count + "");
    }
}
