/*
 * Renders the product detail info block: the title, the price, a low-stock note and a list of tag
 * rows. setData inflates a fresh layout on each call and fills the three fixed text views from a
 * ProductDetail. It then adds one horizontal row per usable tag, holding a bold name and the tag's
 * contents. join turns each tag's content list into that single string, separated by a full-width
 * comma.
 */
package com.edu.android.daliketang.goldmall.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.bytedance.framwork.core.b.a_2;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.goldmall.R;
import com.edu.android.daliketang.goldmall.net.response.ProductDetail;
import com.edu.android.daliketang.goldmall.net.response.ProductDetailTags;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class GoldMallDetailInfoView extends FrameLayout implements AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect quickRedirect;

    public GoldMallDetailInfoView(Context context) {
        super(context);
    }

    /**
     * Puts the delimiter only between elements, never at the end: [a, b, c] with ',' gives
     * "a,b,c". A list that a_2.a rejects gives "".
     */
    private String join(List<String> list, char delimiter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, delimiter}, this, quickRedirect, false, 9240);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (a_2.a(list)) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            builder.append(s);
            if (i < list.size() - 1) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 9241).isSupported) {
            return;
        }
        removeAllViews();
        if (getContext() == null || data == null) return;
        View root = LayoutInflater.from(getContext()).inflate(R.layout.goldmall_widget_detail_info, null);
        addView(root);
        ProductDetail detail = (ProductDetail) data;
        TextView tvDesc = root.findViewById(R.id.detailDescription);
        TextView tvPrice = root.findViewById(R.id.detailPrice);
        TextView tvInventory = root.findViewById(R.id.detailInventory);
        tvDesc.setText(detail.getTitle());
        // Appending an empty string turns the price into its text form.
        tvPrice.setText(detail.getPrice() + "");
        // Stock is shown only from 1 to 10; for example, 3 gives "剩余3件". A value of 0, a negative
        // value or anything above 10 leaves the line blank.
        tvInventory.setText(detail.getInventory() > 0 && detail.getInventory() <= 10 ? String.format("剩余%d件", detail.getInventory()) : "");

        List<ProductDetailTags> tags = detail.getTags();
        // Without tags the block ends after the three fixed fields.
        if (a_2.a(tags)) return;
        LinearLayout tagsLayout = root.findViewById(R.id.detailTags);
        // Both columns of every row share this grey and a text size of 12.
        int textColor = Color.parseColor("#ff505050");
        float vPadding = n.b(getContext(), 16.0F);
        float hPadding = n.b(getContext(), 20.0F);

        for (int i = 0; i < tags.size(); i++) {
            ProductDetailTags tag = tags.get(i);
            // Tags lacking a name or contents are skipped. The padding below still compares the
            // raw index with the full list size, so only a row built from the list's last entry
            // gets bottom padding.
            if (TextUtils.isEmpty(tag.getTagName()) || a_2.a(tag.getContents())) continue;

            SpannableString tagName = new SpannableString(tag.getTagName());
            // The bold span covers the whole name.
            tagName.setSpan(new StyleSpan(Typeface.BOLD), 0, tag.getTagName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView tvTagName = new TextView(getContext());
            tvTagName.setTextColor(textColor);
            tvTagName.setTextSize(12);
            // Every row gets top padding; bottom padding closes the block only after the last
            // entry.
            tvTagName.setPadding(0, (int) vPadding, 0, i == tags.size() - 1 ? (int) vPadding : 0);
            tvTagName.setText(tagName);

            TextView tvContents = new TextView(getContext());
            tvContents.setTextColor(textColor);
            tvContents.setTextSize(12);
            // hPadding indents the contents column away from the bold name.
            tvContents.setPadding((int) hPadding, (int) vPadding, 0, i == tags.size() - 1 ? (int) vPadding : 0);
            // The separator is the full-width comma, which suits the surrounding Chinese text.
            tvContents.setText(join(tag.getContents(), '，'));

            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(tvTagName);
            container.addView(tvContents);

            tagsLayout.addView(container);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
