/*
 * Turns a course Card into a buy card. After the parent TeacherCardView binds the card, setCard
 * picks the action label from the sale state and builds a styled price line. Purchased, sold-out
 * and stopped states get plain, non-clickable text through applyDisabledStyle. Every other state
 * gets the sign-up button, which carries the constructor's click listener and has the card as its
 * tag. The typeface loaded once in the constructor is applied to the price line on every bind.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.utils.PriceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourseBuyCard extends TeacherCardView {
    /**
     * Robust patch hook used by the PatchProxy checks in this class. While a patch for a method is
     * loaded, the check runs the patch and the original body returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Attached to the price view only in the sign-up state; the clicked view's tag then holds the
     * bound Card.
     */
    private OnClickListener clickListener;

    private Typeface typeface;

    public CourseBuyCard(@NonNull Context context, OnClickListener listener) {
        super(context);
        clickListener = listener;
        // If the font resource cannot be loaded the call throws, and the default face is used so
        // the card still renders.
        try {
            typeface = ResourcesCompat.getFont(context, R.font.din_font);
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
    }

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 5792).isSupported) {
            return;
        }
        // The parent binds the card before the null checks, so it runs even for a null card or one
        // missing base or sale info; this method then stops without touching the price views.
        super.setCard(card);
        if (card == null || card.getBankeBaseInfo() == null || card.getSaleInfo() == null) {
            return;
        }
        int saleState = card.getSaleInfo().getSaleState();
        TextView priceView = findViewById(R.id.course_price);
        // States 1, 4 and 5 show 已购买, 已售罄 or 已停售 as disabled text; any other value, including ones
        // not listed here, becomes the 立即报名 button.
        switch (saleState) {
            case 1:
                priceView.setText("已购买");
                applyDisabledStyle(priceView);
                break;
            case 4:
                priceView.setText("已售罄");
                applyDisabledStyle(priceView);
                break;
            case 5:
                priceView.setText("已停售");
                applyDisabledStyle(priceView);
                break;
            default:
                priceView.setText("立即报名");
                priceView.setTextSize(12);
                priceView.setTextColor(Color.WHITE);
                int paddingV = (int) com.bytedance.common.utility.n.b(getContext(), 9f);
                int paddingH = (int) com.bytedance.common.utility.n.b(getContext(), 14f);
                priceView.setPadding(paddingH, paddingV, paddingH, paddingV);
                priceView.setBackgroundResource(R.drawable.course_repurchaselist_applybtn);
                // Listener and tag are set here and cleared in applyDisabledStyle, so a view
                // rebound from this state to a disabled one stops responding and no longer holds
                // the old card.
                priceView.setOnClickListener(clickListener);
                priceView.setTag(card);
        }

        TextView tipView = findViewById(R.id.course_tip);
        String cutPrice = PriceUtils.formatCents(card.getBankeBaseInfo().getPayPrice());
        String originPrice = PriceUtils.formatCents(card.getBankeBaseInfo().getTotalPrice());
        String content;
        // The original price is appended only when it differs from the pay price, giving "￥pay
        // ￥origin" or just "￥pay".
        if (PriceUtils.isDifferent(cutPrice, originPrice)) {
            content = "￥" + cutPrice + " ￥" + originPrice;
        } else {
            content = "￥" + cutPrice;
        }

        SpannableString spannableString = new SpannableString(content);
        int priceColor = Color.parseColor("#FFFF5064");
        ForegroundColorSpan priceColorSpan = new ForegroundColorSpan(priceColor);
        int originPriceColor = Color.parseColor("#FFC7C7C7");
        ForegroundColorSpan originPriceColorSpan = new ForegroundColorSpan(originPriceColor);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Span indexes follow the string layout. With pay 99 and origin 199 the text is ￥99 ￥199
        // (8 chars). Colour and bold cover 0..3, "￥99", and the 1.5x size covers 1..3, only "99".
        // The space sits at 3, and the origin spans cover 4..8, "￥199".
        spannableString.setSpan(priceColorSpan, 0, cutPrice.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, 0, cutPrice.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan, 1, cutPrice.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same test as when building the text, so the origin spans are set only when that part
        // exists and their end index stays within the string.
        if (PriceUtils.isDifferent(cutPrice, originPrice)) {
            spannableString.setSpan(originPriceColorSpan, cutPrice.length() + 2,
                    cutPrice.length() + originPrice.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(strikethroughSpan, cutPrice.length() + 2,
                    cutPrice.length() + originPrice.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tipView.setTypeface(typeface);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(spannableString);
    }

    /**
     * Resets every property the sign-up branch sets (size, colour, padding, background, listener
     * and tag), since the same TextView is reused across binds.
     */
    private void applyDisabledStyle(TextView tv) {
        if (PatchProxy.proxy(new Object[]{tv}, this, changeQuickRedirect, false, 5793).isSupported) {
            return;
        }
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#FF999999"));
        tv.setPadding(0, 0, 0, 0);
        tv.setBackgroundResource(0);
        tv.setOnClickListener(null);
        tv.setTag(null);
    }
}
