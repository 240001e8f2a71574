/*
 * Binds the repurchase banner. The constructor inflates its layout into this frame. setData writes
 * the module count as text and draws the module type divided by 100 as a row of digit images, with
 * getDigitDrawable mapping each digit 0 to 9 to its own drawable.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.adapter.AdapterItemView;
import com.edu.android.common.adapter.TypedItem;
import com.edu.android.common.fragment.OnItemClickListener;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.entity.RepurchaseBannerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RepurchaseBannerView extends FrameLayout implements AdapterItemView<TypedItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RepurchaseBannerView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.course_repurchase_list_banner, this);
    }

    @Override
    public void setData(TypedItem typedItem) {
        if (PatchProxy.proxy(new Object[]{typedItem}, this, changeQuickRedirect, false, 5794).isSupported) {
            return;
        }
        // The adapter must pass a RepurchaseBannerModule to this view.
        RepurchaseBannerModule headerModule = (RepurchaseBannerModule) typedItem;

        TextView countTv = findViewById(R.id.course_repurchase_list_header_countdown);
        countTv.setText(headerModule.getModuleCount() + "");

        LinearLayout bignumHolder = findViewById(R.id.course_repurchase_list_header_count_holder);
        LinearLayout bignumView = findViewById(R.id.course_repurchase_list_header_count);
        // Cleared first because the view is rebound; without this, each bind would append another
        // set of digits.
        bignumView.removeAllViews();

        int typeNum = headerModule.getModuleType();
        // The digit row shows only when the division below gives at least 1. Below 100 it is
        // hidden, yet a single 0 image is still added to it.
        bignumHolder.setVisibility(typeNum >= 100 ? View.VISIBLE : View.GONE);
        // Integer division drops the last two digits: 1234 gives "12", drawn as the 1 and 2
        // images, and 99 gives "0".
        String consumed_num = "" + (typeNum / 100);
        for(int i = 0; i < consumed_num.length(); i++) {
            char c =  consumed_num.charAt(i);
            // Skips the minus sign that a negative type would produce.
            if(c >= '0' && c <= '9') {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(getDigitDrawable(c - '0'));
                LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                bignumView.addView(imageView, numberParams);
            }
        }
    }

    /**
     * Returns 0 for values outside 0 to 9; the loop above only passes single digits.
     */
    private int getDigitDrawable(int n) {
        switch (n) {
            case 0:
                return R.drawable.course_repurchase_bignum0;
            case 1:
                return R.drawable.course_repurchase_bignum1;
            case 2:
                return R.drawable.course_repurchase_bignum2;
            case 3:
                return R.drawable.course_repurchase_bignum3;
            case 4:
                return R.drawable.course_repurchase_bignum4;
            case 5:
                return R.drawable.course_repurchase_bignum5;
            case 6:
                return R.drawable.course_repurchase_bignum6;
            case 7:
                return R.drawable.course_repurchase_bignum7;
            case 8:
                return R.drawable.course_repurchase_bignum8;
            case 9:
                return R.drawable.course_repurchase_bignum9;
            default:
                return 0;
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<TypedItem> onItemClickListener) {

    }

}
