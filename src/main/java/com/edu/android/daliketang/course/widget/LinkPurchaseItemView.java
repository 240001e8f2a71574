/*
 * Builds in code a horizontal row with an icon, a bold title and a one-line note, then fills it
 * from a LinkPurchaseBankes. The constructor creates the three children once, and setData only
 * changes their content, so the same view can be filled again and again. The note takes whatever
 * width the icon and title leave free and is cut off with an ellipsis when it is too long.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.entity.linkpurchase.LinkPurchaseBankes;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkPurchaseItemView extends LinearLayout implements
        AdapterItemView<TypedItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    //图标
    private SimpleDraweeView iconView;

    //课程名称
    private TextView titleView;

    //课程状态
    private TextView subtitleView;

    public LinkPurchaseItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5761).isSupported) {
            return;
        }
        // Clearing first ensures the row holds exactly the three children added below.
        removeAllViews();
        setOrientation(HORIZONTAL);
        // Padding goes on the top and both sides but not the bottom, so stacked rows are separated
        // by each row's top gap.
        setPadding((int) n.b(context, 16), (int) n.b(context, 24), (int) n.b(context, 16), 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = new SimpleDraweeView(context);
        // Center-crop fills the square icon box and trims whatever overflows it.
        iconView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        // Width and height use the same value, so the icon box is square.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) n.b(context, 36), (int) n.b(context, 36));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        addView(iconView);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#ff222222"));
        // setTextSize(float) reads the value in scaled pixels, so the title follows the user's
        // font-size setting.
        titleView.setTextSize(20);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleView.setLayoutParams(titleParams);
        addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setPadding((int) n.b(getContext(), 8), 0, 0, 0);
        subtitleView.setTextColor(Color.parseColor("#ff222222"));
        subtitleView.setTextSize(12);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the note all the space left after the icon and the
        // wrap-content title, so a long title leaves less room for the note.
        LinearLayout.LayoutParams titleParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams2.weight = 1;
        titleParams2.gravity = Gravity.CENTER_VERTICAL;
        subtitleView.setLayoutParams(titleParams2);
        addView(subtitleView);
    }

    @Override
    public void setData(TypedItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 5762).isSupported) {
            return;
        }
        // A null item leaves the row showing whatever it showed before.
        if (item == null) {
            return;
        }
        // The cast requires a LinkPurchaseBankes; any other TypedItem type throws
        // ClassCastException.
        LinkPurchaseBankes linkPurchaseBankes = (LinkPurchaseBankes) item;
        // An empty icon URL hides the icon, which also removes its space from the row. The URL is
        // still passed to setImageURI on the next line.
        iconView.setVisibility(TextUtils.isEmpty(linkPurchaseBankes.getIconUrl()) ? GONE : VISIBLE);
        iconView.setImageURI(linkPurchaseBankes.getIconUrl());
        //获取班课名称
        SpannableString spannableString = new SpannableString(linkPurchaseBankes.getTerm());
        // The bold span covers the whole term, from 0 to its length.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);

        //获取班课文案
        if (!TextUtils.isEmpty(linkPurchaseBankes.getNote())) {
            // Reached only for a non-empty note; otherwise the subtitle keeps its earlier text.
            // The two-argument fromHtml exists from API 24, and flag 0 is the legacy parsing mode;
            // older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                subtitleView.setText(Html.fromHtml(linkPurchaseBankes.getNote(), 0));
            } else {
                subtitleView.setText(Html.fromHtml(linkPurchaseBankes.getNote()));
            }
        }
    }

    /**
     * Left empty; this row does not handle clicks itself.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {

    }
}
