/*
 * Binds each FAQList item to a mine_faq_item row: it shows the question name in item_title and
 * makes the whole row clickable. A click must first pass ClickIntervalChecker. It then sends a
 * "question_click" event with the item's type and question fields. Last, it calls h.a with
 * "//browser/webview" and the url when the item has one, or with "//mine/faqDetail" and the whole
 * item otherwise. The type fields come only from setTypeId and setTypeName, so an item clicked
 * before they are set reports nulls.
 */
package com.edu.android.daliketang.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.router.h;
import com.edu.android.common.manager.adapter.BaseAdapter;
import com.edu.android.common.manager.adapter.BaseViewHolder;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.edu.android.utils.ClickIntervalChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FAQAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FAQAdapter() {
        super(R.layout.mine_faq_item);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, Object item) {
        // Items are cast to FAQList, so any other type in the data list throws ClassCastException
        // here.
        bindItemView(holder, (FAQList) item);
    }

    public void bindItemView(@NonNull BaseViewHolder holder, FAQList item) {
        // If PatchProxy reports the call as supported, the normal binding is skipped entirely.
        if (PatchProxy.proxy(new Object[]{holder, item}, this, changeQuickRedirect, false, 9982).isSupported) {
            return;
        }
        TextView tvFaqTitle = holder.getView(R.id.item_title);

        tvFaqTitle.setText(item.getQuestionName());
        // The lambda captures this item, so a recycled row gets a new listener for its new item on
        // each bind.
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    private void onItemClick(FAQList item, View view) {
        if (PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 9984).isSupported) {
            return;
        }
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return;
        }
        reportQuestionClick(item);
        // TextUtils.isEmpty treats null and "" alike, so both go to the detail branch, which
        // passes the item itself under "data".
        if (!TextUtils.isEmpty(item.getUrl())) {
            h.a(mContext, "//browser/webview")
                    .a("url", item.getUrl())
                    .a();
        } else {
            h.a(mContext, "//mine/faqDetail")
                    .a("data", item)
                    .a();
        }
    }

    private void reportQuestionClick(FAQList item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9983).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_id", item.getTypeId());
        params.put("type_name", item.getTypeName());
        params.put("question_id", item.getQuestionId());
        params.put("question_name", item.getQuestionName());
        TeaEventSender.sendEvent("question_click", params);
    }
}
