/*
 * Renders one course Card as a list item. The constructor sets the card background, inflates the
 * subclass layout through initViews and sends clicks on the whole card to the item listener. An
 * adapter hands items to setData, which skips an item equal to the current one and passes the rest
 * to setCard. setCard fills the title, date line, price and tip views from the card and its sale
 * info. Subclasses supply the layout id and may extend initViews and setCard. Each method first
 * offers the call to PatchProxy and returns early when the result reports it as supported.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.n;
import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.edu.android.widget.RoundBackgroundSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCourseCard extends RelativeLayout implements AdapterItemView<TypedItem> {
    /**
     * Passed by every method of this class as the redirect argument to PatchProxy; subclasses
     * declare their own field for their own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView nameView;
    private TextView dateView;
    private TextView priceView;
    private TextView tipView;
    /**
     * Last card passed to setCard; subclasses read it right after calling super.setCard.
     */
    public Card card;
    /**
     * Last item accepted by setData, compared with equals to skip rebinding and handed back to the
     * listener on click.
     */
    public TypedItem data;
    public OnItemClickListener<TypedItem> listener;

    public BaseCourseCard(Context context) {
        super(context);
        setBackgroundResource(R.drawable.common_card_shadow);
        // initViews runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers.
        initViews();
        setOnClickListener(view -> onCardClick(view));
    }

    private void onCardClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5649).isSupported) {
            return;
        }
        // With no listener set, taps on the card do nothing.
        if (listener != null) {
            listener.onItemClick(this, data);
        }
    }

    public abstract int getLayoutId();

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5645).isSupported) {
            return;
        }
        // Inflates the subclass layout with this view as its root, so the lookups below search it;
        // a layout without course_tip leaves tipView null, which setCard checks.
        inflate(getContext(), getLayoutId(), this);
        nameView = findViewById(R.id.course_name);
        dateView = findViewById(R.id.course_date);
        priceView = findViewById(R.id.course_price);
        tipView = findViewById(R.id.course_tip);
    }

    @Override
    public void setData(TypedItem data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 5646).isSupported) {
            return;
        }
        // An item equal to the current one leaves the views untouched; any other item is stored
        // and bound, so it must be a non-null Card because it is cast and dereferenced in setCard.
        if (this.data != null && this.data.equals(data)) {
            return;
        } else {
            this.data = data;
        }
        setCard(((Card) data));
    }

    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 5647).isSupported) {
            return;
        }
        this.card = card;

        // A non-empty label is prefixed to the title and drawn as a rounded tag by a span over the
        // label's characters only; for example, label "New" and title "Math" give "NewMath" with
        // the span on 0..3.
        if (!TextUtils.isEmpty(this.card.getLabel())) {
            String label = this.card.getLabel();
            SpannableString spannableString = new SpannableString(label + this.card.getTitle());
            int textColor = getResources().getColor(R.color.white);
            int bgColor = getResources().getColor(R.color.primary_color_c0);
            spannableString.setSpan(new RoundBackgroundSpan(getContext(), bgColor, textColor,
                getResources().getDimensionPixelSize(R.dimen.common_tag_text_size), this.nameView),
                0,
                label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.nameView.setText(spannableString);
        } else {
            this.nameView.setText(this.card.getTitle());
        }

        // The date line starts with the date, then appends the time and the section count, each
        // after " · " and only when non-empty, giving for example "date · time · count".
        dateView.setText(this.card.getDate());

        if (!TextUtils.isEmpty(this.card.getTime())) {
            dateView.append(" · " + this.card.getTime());
        }
        if (!TextUtils.isEmpty(this.card.getKeshiSectionCount())) {
            dateView.append(" · " + this.card.getKeshiSectionCount());
        }

        // Sale states 1, 4 and 5 colour the price with font_color_f2; every other state uses
        // font_color_f8.
        if (this.card.getSaleInfo().getSaleState() == 4 ||
                this.card.getSaleInfo().getSaleState() == 5 ||
                this.card.getSaleInfo().getSaleState() == 1) {
            priceView.setTextColor(getResources().getColor(R.color.font_color_f2));
        } else {
            priceView.setTextColor(getResources().getColor(R.color.font_color_f8));
        }

        // Only states 2 and 3 show the struck-through remark beside the sale text at 20sp in the
        // din font; other states show the plain sale text at 16sp bold.
        if (this.card.getSaleInfo().getSaleState() == 3 ||
                this.card.getSaleInfo().getSaleState() == 2) {
            priceView.setTextSize(20);
            // A missing font is only logged, and the view keeps its previous typeface.
            try {
                priceView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.din_font));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            String saleRemark =this.card.getSaleInfo().getSaleRemark();
            // A remark gets a "¥" prefix; without one it becomes empty so the span lengths below
            // still line up.
            if (TextUtils.isEmpty(saleRemark)) {
                saleRemark = "";
            } else {
                saleRemark = "¥" + saleRemark;
            }
            String text = String.format("%s ￥%s", saleRemark, this.card.getSaleInfo().getSaleText());
            SpannableString spannableString = new SpannableString(text);
            // The 12sp span covers the remark, the space and the currency sign; with remark "99",
            // saleRemark is "¥99" (length 3), text is "¥99 ￥59", size spans 0..5 and strike and
            // grey span 0..3. An empty remark gives " ￥59", sizing 0..2 with zero-length strike
            // and grey spans.
            spannableString.setSpan(new AbsoluteSizeSpan((int) UIUtils.sp2px(getContext(), 12)), 0, saleRemark.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), 0, saleRemark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc7c7c7")), 0, saleRemark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        } else {
            priceView.setTextSize(16);
            priceView.setTypeface(Typeface.DEFAULT_BOLD);
            priceView.setText(this.card.getSaleInfo().getSaleText());
        }

        // The tip is hidden when the sale state is 1 or the tip is empty; the text is set in both
        // branches.
        if (tipView != null) {
            if (this.card.getSaleInfo().getSaleState() == 1 ||
                    TextUtils.isEmpty(this.card.getTip())) {
                tipView.setVisibility(View.GONE);
                tipView.setText(this.card.getTip());
            } else {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(this.card.getTip());
            }
        }
    }

    /**
     * Stored only; onCardClick reads it at tap time, so it may be set before or after binding.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> listener) {
        this.listener = listener;
    }
}
