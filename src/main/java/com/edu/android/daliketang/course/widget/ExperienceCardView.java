/*
 * Trial-course card built on BaseCourseCard. initViews runs the base class's setup and then looks
 * up the title, date, price, price-tip and fetch views in the layout from getLayoutId, and setCard
 * relies on those lookups having run. setCard writes every text field on each call, using an empty
 * string when data is missing, so a reused card keeps no old text. Tapping the fetch view forwards
 * this card and the base class's data to its listener.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** desc   : 体验课卡片
 */
public class ExperienceCardView extends BaseCourseCard {
    public static ChangeQuickRedirect redirector;
    private TextView titleView;
    private TextView dateView3;
    private TextView priceView3;
    private TextView priceTipView;
    private TextView fetchView;

    public ExperienceCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_view_experience_card;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, redirector, false, 5679).isSupported) {
            return;
        }
        // super runs first so the base class's views are ready before this class looks up its own.
        super.initViews();

        titleView = findViewById(R.id.course_name);
        dateView3 = findViewById(R.id.course_date);
        priceView3 = findViewById(R.id.course_price);
        priceTipView = findViewById(R.id.course_price_tip);
        fetchView = findViewById(R.id.course_fetch);
    }

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, redirector, false, 5680).isSupported) {
            return;
        }
        this.card = card;
        if (!TextUtils.isEmpty(this.card.getLabel())) {
            // Label and title are joined by a space: label "A" with title "B" shows "A B".
            String title = this.card.getLabel() + " " + this.card.getTitle();
            titleView.setText(title);
        } else {
            titleView.setText(this.card.getTitle());
        }

        if (!TextUtils.isEmpty(this.card.getDate())) {
            dateView3.setText(this.card.getDate());
        } else {
            dateView3.setText("");
        }

        if (!TextUtils.isEmpty(this.card.getTip())) {
            priceTipView.setText(this.card.getTip());
        } else {
            priceTipView.setText("");
        }

        if (this.card.getSaleInfo() != null && !TextUtils.isEmpty(this.card.getSaleInfo().getSaleText())) {
            // The sale text gets a ¥ prefix: "99" is shown as ¥99.
            priceView3.setText("¥" + this.card.getSaleInfo().getSaleText());
            // OR-ing in STRIKE_THRU_TEXT_FLAG crosses out the price and keeps the paint's other
            // flags.
            priceView3.getPaint().setFlags(priceView3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceView3.setText("");
        }

        // The listener is set again on every setCard, and the new lambda replaces the previous
        // one.
        fetchView.setOnClickListener(v -> onCardClick(v));
    }

    private void onCardClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, redirector, false, 5681).isSupported) {
            return;
        }
        // With no listener set, the tap is dropped.
        if (listener != null) {
            listener.onItemClick(this, data);
        }
    }


}
