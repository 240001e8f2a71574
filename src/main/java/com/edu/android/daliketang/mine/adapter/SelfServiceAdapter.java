/*
 * Binds SelfServiceTab items to mine_self_service_item rows. The icon URI goes into a
 * SimpleDraweeView and the name into a TextView, and a null or empty name is shown as blank text.
 * A click that passes ClickIntervalChecker first sends an "auto_service_module_click" event with
 * the tab name as module_name. It then calls h.a with "//browser/webview", passing the tab's url,
 * its name as title, the bottom bar type and a visibility flag derived from that type.
 */
package com.edu.android.daliketang.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.router.h;
import com.edu.android.common.manager.adapter.BaseAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.SelfServiceTab;
import com.edu.android.utils.ClickIntervalChecker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfServiceAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The list may be null and is handed straight to the base adapter.
     */
    public SelfServiceAdapter(@Nullable List<SelfServiceTab> data) {
        super(R.layout.mine_self_service_item, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, Object item) {
        // Items are cast to SelfServiceTab, so any other type in the data list throws
        // ClassCastException.
        bindItemView(holder, (SelfServiceTab) item);
    }

    public void bindItemView(@NonNull BaseViewHolder holder, SelfServiceTab item) {
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 10002).isSupported) {
            return;
        }
        SimpleDraweeView icon = holder.getView(R.id.icon);
        TextView name = holder.getView(R.id.name);

        icon.setImageURI(item.getIcon());
        // Empty and null names both become "", so the row never keeps text from a previous bind.
        name.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(SelfServiceTab item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, changeQuickRedirect, false, 10003).isSupported) {
            return;
        }
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        // The same name serves as module_name here and as the page title below. For example,
        // bottom bar type 2 yields bottom_bar_visible true, while type 0 or 4 yields false, and
        // the raw type is still passed either way.
        Map<String, Object> params = new HashMap<>();
        params.put("module_name", item.getName());
        // The event is sent before the h.a call, so it is recorded whether or not that call
        // succeeds.
        TeaEventSender.sendEvent("auto_service_module_click", params);
        // the bottom bar is shown only for bar types 1 to 3
        h.a(mContext, "//browser/webview")
                .a("url", item.getUrl())
                .a("title", item.getName())
                .a("bottom_bar_type", item.getBottomBarType())
                .a("bottom_bar_visible", item.getBottomBarType() == 1 ||
                        item.getBottomBarType() == 2 ||
                        item.getBottomBarType() == 3)
                .a();
    }
}
