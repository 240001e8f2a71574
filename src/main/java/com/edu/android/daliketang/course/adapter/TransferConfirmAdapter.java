/*
 * Binds each row of a transfer-confirm list as a TextView showing its entity's text rendered as
 * HTML. bindData casts each element to TextItemEntity and hands it to setItemText.
 */
package com.edu.android.daliketang.course.adapter;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.android.common.manager.adapter.BaseAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.TextItemEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TransferConfirmAdapter extends BaseAdapter {

    public static ChangeQuickRedirect patchRedirect;

    public TransferConfirmAdapter(@Nullable List list) {
        super(R.layout.course_transfer_confirm_item, list);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, Object data) {
        // Every list element must be a TextItemEntity; any other type throws ClassCastException
        // here.
        setItemText(holder, (TextItemEntity) data);
    }

    public void setItemText(@NonNull BaseViewHolder holder, TextItemEntity itemEntity) {
        if (PatchProxy.proxy(new Object[]{holder, itemEntity}, this, patchRedirect, false, 4095).isSupported) {
            return;
        }
        // API 24 and above use the fromHtml overload that takes a mode, and older versions use the
        // single-argument one. Any exception leaves content null.
        CharSequence content = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content = Html.fromHtml(itemEntity.text, Html.FROM_HTML_MODE_LEGACY);
            } else {
                content = Html.fromHtml(itemEntity.text);
            }
        } catch (Exception e) {
            //ignore
        }

        // If parsing threw or produced no characters, the raw text is set instead, so markup shows
        // as plain characters rather than leaving the row blank.
        if (content != null && content.length() > 0) {
            ((TextView) holder.itemView).setText(content);
        } else {
            ((TextView) holder.itemView).setText(itemEntity.text);
        }
    }
}
