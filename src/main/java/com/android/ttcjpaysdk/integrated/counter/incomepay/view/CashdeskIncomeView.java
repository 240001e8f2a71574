/*
 * A switchable income-pay row inflated into this RelativeLayout, with an icon, a title, an
 * available-income line, an amount-to-use line and a switch. Both setIncomePayChecked and the
 * change listener from setPayWithIncomeStatesChangeListener copy the switch state into the
 * IncomePayStateHolder singleton. Both also show the amount-to-use line only while the switch is
 * on. Both constructors inflate the layout and bind the views at once, so every setter works right
 * after construction.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.ui.widget.CJPaySwitchButton;
import com.android.ttcjpaysdk.integrated.counter.incomepay.state.IncomePayStateHolder;
import com.edu.android.daliketang.R;

import org.jetbrains.annotations.Nullable;

public class CashdeskIncomeView extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView availableView;
    private TextView useAmountView;
    private CJPaySwitchButton switchButton;
    private TextView titleView;

    private OnPayWithIncomeStateChangeListener listener;

    public CashdeskIncomeView(Context context) {
        this(context, null);
    }


    public CashdeskIncomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        // Must run after initLayout, because rootView is null until inflate returns it; with
        // attachToRoot true, rootView is this layout itself.
        bindViews();
    }

    private void initLayout(Context context) {
        // 加载布局
        rootView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_income_pay_layout, this, true);
    }

    private void bindViews() {
        iconView = rootView.findViewById(R.id.cj_pay_income_pay_icon);
        availableView = rootView.findViewById(R.id.cj_pay_income_pay_available);
        useAmountView = rootView.findViewById(R.id.cj_pay_income_pay_use_amount);
        switchButton = rootView.findViewById(R.id.cj_pay_income_switch);
        titleView = rootView.findViewById(R.id.cj_pay_income_pay_name);
    }

    public void setIconImage(String iconUrl) {
        // The loaded bitmap may be null and is passed on as is, so a failed load leaves the icon
        // view without a bitmap.
        ImageLoader.Companion.getInstance().loadImage(iconUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                iconView.setImageBitmap(bitmap);
            }
        });
    }

    public void setAvailableIncome(String amount) {
        String amountText = getContext().getString(R.string.cj_pay_available_income, amount);
        availableView.setText(amountText);
    }

    public void setNeedUseIncome(String amount) {
        String useAmountText = getContext().getString(R.string.cj_pay_income_need_use, amount);
        useAmountView.setText(useAmountText);
    }

    /* 设置是否唤醒了收益支付 */
    public void setIncomePayChecked(boolean isChecked) {
        // Sets the switch, the shared holder flag and the amount line's visibility together.
        // Whether setChecked also fires the change listener depends on CJPaySwitchButton.
        switchButton.setChecked(isChecked);
        IncomePayStateHolder.getInstance().setUseIncomePay(isChecked);
        if (isChecked) {
            useAmountView.setVisibility(VISIBLE);
        } else {
            useAmountView.setVisibility(GONE);
        }
    }

    public boolean getIncomepaySwitchStatus() {
        return switchButton.isChecked();
    }

    public void setPayWithIncomeStatesChangeListener(OnPayWithIncomeStateChangeListener listener) {
        this.listener = listener;
        // Each call replaces the switch's change listener. The callback reads the listener field,
        // so it always notifies the listener from the latest call.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChanged) {
                if (isChanged) {
                    useAmountView.setVisibility(VISIBLE);
                } else {
                    useAmountView.setVisibility(GONE);
                }
                // The holder is updated before the listener is called, so a listener that calls
                // canUseIncomePay already sees the new choice.
                IncomePayStateHolder.getInstance().setUseIncomePay(isChanged);
                CashdeskIncomeView.this.listener.onPayWithIncomeChanged(isChanged);
            }
        });
    }




    public interface OnPayWithIncomeStateChangeListener {

        void onPayWithIncomeChanged(boolean isChanged);

    }

    public void setIncomePayTitle(String title) {
        titleView.setText(title);
    }

    public void setIncomePaySubTitle(String subTitle) {
        // Writes the same TextView as setAvailableIncome, so whichever of the two runs last sets
        // the text.
        availableView.setText(subTitle);
    }

    public void toggleSwitch() {
        // Uses the button's own toggle rather than setIncomePayChecked, so the holder changes only
        // if the switch's change listener fires.
        switchButton.toggle();
    }
}
