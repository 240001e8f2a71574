/*
 * Shows the purchase agreement line as one styled text. A tappable checkbox icon toggles
 * acceptance, and two linked ranges open the course agreement and the privacy statement in a web
 * dialog through the router. Each toggle or link tap sends an analytics event tagged with
 * policyType. The icon span is fixed when it is created, so the whole spannable is rebuilt from
 * isSelected on every toggle and every setSelected call.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.R;

import java.util.HashMap;
import java.util.Map;

public class PolicyView extends RelativeLayout {

    private TextView policyText;
    private boolean isSelected = false;
    /**
     * Sent as the string value of "type" with every event, and stays 0 unless setPolicyType is
     * called first.
     */
    private int policyType;

    public void setPolicyType(int type) {
        this.policyType = type;
    }

    public PolicyView(Context context) {
        this(context, null);
    }

    public PolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, getLayoutResId(), this);
        policyText = findViewById(R.id.policy_text);
        setupPolicyText();
    }

    private void setupPolicyText() {
        // The first character is replaced by the checkbox icon, which toggles the agreement.
        SpannableString s = new SpannableString("  " + getContext().getResources().getString(R.string.pay_policy_text));
        // The text starts with two spaces so that index 0 can carry the icon. The later span
        // offsets count those spaces, so the resource string must hold at least 24 characters or
        // setSpan throws.
        s.setSpan(new ImageSpan(this.getContext(), isSelected? R.drawable.pay_policy_icon_selected : R.drawable.pay_policy_icon_normal), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The state flips first so that the report and the rebuilt icon both see the new
                // value.
                isSelected = !isSelected;
                reportAgreementToggle();
                setupPolicyText();
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 7 to 14 of the final text, which are characters 5 to 12 of the resource
        // string, form the course agreement link.
        s.setSpan(new UnderlineSpan(), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.rgb(16, 164, 255)), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openCourseAgreement();
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new UnderlineSpan(), 16, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.rgb(16, 164, 255)), 16, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }
        }, 16, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyText.setText(s);
    }

    public int getLayoutResId() {
        return R.layout.pay_layout_policy;
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        this.isSelected = isSelected;
        setupPolicyText();
    }

    private void reportAgreementToggle() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(policyType));
        // This runs after the flip, so true means the user just accepted and false means
        // acceptance was withdrawn.
        if(isSelected()) {
            TeaEventSender.sendEvent("app_auth_buy_agreement", params);
        } else {
            TeaEventSender.sendEvent("app_cancel_buy_agreement", params);
        }
    }

    private void openPrivacyPolicy() {
        String url = "https://www.app.example/docs/4725/228975/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(policyType));
        TeaEventSender.sendEvent("app_enter_buy_protect_agreement", params);
        // Opens the document URL as a web dialog with a title and confirm-button text, after the
        // event has been sent.
        com.bytedance.router.h.a(this.getContext(), "//browser/webviewdialog")
                .a("url", url).a("title", "个人信息保护声明").a("dialog_height", 2)
                .a("activity_trans_type", 2)
                .a("bottom_bar_text", "同意并继续").a();
    }

    private void openCourseAgreement() {
        String url = "https://www.app.example/docs/4725/328774/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(policyType));
        TeaEventSender.sendEvent("app_enter_buy_agreement", params);
        com.bytedance.router.h.a(this.getContext(), "//browser/webviewdialog")
                .a("url", url).a("title", "课程服务协议").a("dialog_height", 2)
                .a("activity_trans_type", 2)
                .a("bottom_bar_text", "同意并继续").a();
    }

}
