/*
 * Binds one section row of the nested list that KeshiViewBinder fills. The clock text and the
 * section type each go to their own TextView. When either value is null or empty, its view is set
 * to an empty string, so a recycled row never keeps an older section's text. createItemView
 * inflates the section layout with no parent, and, like bind, first defers to PatchProxy when that
 * result is supported.
 */
package com.edu.android.daliketang.course.outline.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.recylcerview.ViewBinder;
import com.edu.android.common.recylcerview.ViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.KeshiSection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SectionViewBinder extends ViewBinder<KeshiSection> {

    public static ChangeQuickRedirect patchRedirect;

    public SectionViewBinder(int viewType) {
        super(viewType);
    }

    @Override
    public void bind(@NonNull KeshiSection item, @NonNull ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{item, holder}, this, patchRedirect, false, 4982).isSupported) {
            return;
        }

        TextView timeText = holder.findView(R.id.section_time);
        TextView sectionText = holder.findView(R.id.section_text);

        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(item.getClockText())) {
            timeText.setText("");
        } else {
            timeText.setText(item.getClockText());
        }

        if (TextUtils.isEmpty(item.getSectionType())) {
            sectionText.setText("");
        } else {
            sectionText.setText(item.getSectionType());
        }

    }

    @Override
    public View createItemView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, patchRedirect, false, 4983);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflating with a null root drops the layout root's own layout params, and the list then
        // supplies default ones when the view is added.
        return LayoutInflater.from(parent.getContext())
            .inflate(R.layout.course_outline_keshi_section_layout, null, false);
    }
}
