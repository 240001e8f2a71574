/*
 * Reuses the buy card and, for sale states 2 and 3, replaces the button label with a bold 加入报名
 * after CourseBuyCard has bound the card.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.course.api.model.Card;
import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignupCourseCard extends CourseBuyCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SignupCourseCard(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    public void setCard(Card card) {
        if (PatchProxy.proxy(new Object[]{card}, this, changeQuickRedirect, false, 5774).isSupported) {
            return;
        }
        super.setCard(card);
        // Repeated because super.setCard returns silently in these cases and gives no result to
        // test.
        if (card == null || card.getBankeBaseInfo() == null || card.getSaleInfo() == null) {
            return;
        }
        int saleState = card.getSaleInfo().getSaleState();
        // States 2 and 3 fall into the parent's default branch, so the view keeps the button
        // styling, click listener and card tag set there; only the text changes.
        if (saleState == 2 || saleState == 3) {
            TextView priceView = findViewById(R.id.course_price);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            SpannableString spannableString = new SpannableString("加入报名");
            spannableString.setSpan(boldSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        }
    }
}
