/*
 * Shows a policy sentence from a string resource with two blue, tappable ranges. Each range passes
 * a route string, a document url and a title through the chained a calls on h. The spans are built
 * once, on construction. LinkMovementMethod is what delivers taps to the ClickableSpans. Both
 * handlers first check ClickIntervalChecker and drop rapid repeat taps.
 */
package com.edu.android.daliketang.pay.order.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.router.h;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.daliketang.pay.R;
import com.edu.android.utils.ClickIntervalChecker;

public class CourseAgreementView extends LinearLayout {


    private TextView agreementText;

    public CourseAgreementView(Context context) {
        super(context);
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        inflate(context, R.layout.pay_view_course_agreement, this);
        agreementText = findViewById(R.id.course_agreement);
        bindAgreementSpans();
    }

    private void bindAgreementSpans() {
        SpannableString messageSpan = new SpannableString(getContext().getResources().getString(R.string.pay_end_policy_text));
        // Colors characters 4 to 11 (the end index 12 is exclusive) and makes them the first click
        // target. The offsets are fixed, so rewording pay_end_policy_text moves the tappable range
        // away from the words it should cover.
        messageSpan.setSpan(new ForegroundColorSpan(0xFF10A4FF), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Returns when ClickIntervalChecker reports that the interval has not elapsed, so
                // a double tap does not issue the h.a call twice.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                h.a(BaseApplication.getInstance(), "browser/webview").a("url",
                        "https://www.company.example/docs/4725/328774/").a(
                        "title", "课程服务协议").a();
            }
        }, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second range, characters 13 to 22; character 12 between the two ranges stays plain.
        messageSpan.setSpan(new ForegroundColorSpan(0xFF10A4FF), 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                h.a(BaseApplication.getInstance(), "browser/webview").a("url",
                        "https://www.company.example/docs/4725/228975/").a(
                        "title", "个人信息保护声明").a();
            }
        }, 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(messageSpan);
    }
}
