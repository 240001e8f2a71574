/*
 * Shows a string heading row with view type 3, using a TextView built in code rather than
 * inflated. createItemView sets the colour, text size and margins once per view, and bind casts
 * the item view back to TextView and sets the item's string on it.
 */
package com.edu.android.daliketang.course.outline.viewbinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.outline.OutlineItem;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextViewBinder extends ViewBinder<OutlineItem<String>> {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * The view type is fixed at 3 for every row this binder creates.
     */
    public TextViewBinder() {
        super(3);
    }

    @Override
    public void bind(@NonNull OutlineItem<String> item, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{item, holder}, this, patchRedirect, false, 4994).isSupported) {
            return;
        }

        ((TextView)holder.itemView).setText(item.getData());
    }

    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 4995);
        if (result.isSupported) {
            return (View) result.result;
        }

        TextView view = new TextView(parent.getContext());
        view.setTextColor(parent.getResources().getColor(R.color.font_color_f0));
        // The single-argument setTextSize uses sp units, so this is 20sp.
        view.setTextSize(20);
        // RelativeLayout.LayoutParams extends MarginLayoutParams, so its 20dp left, 32dp top and
        // 20dp bottom margins carry over when the list converts the params to its own type.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResourceUtils.dpToPx(20.0f);
        layoutParams.topMargin = ResourceUtils.dpToPx(32.0f);
        layoutParams.bottomMargin = ResourceUtils.dpToPx(20.0f);
        view.setLayoutParams(layoutParams);
        return view;
    }
}
