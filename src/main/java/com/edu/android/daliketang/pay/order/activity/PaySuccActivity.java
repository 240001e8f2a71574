/*
 * Screen on the //pay/order/succ route that hosts a PaySuccFragment and shapes its title bar from
 * a PreCourseResponse passed in the intent. initViews chooses between two layouts. One is titled
 * 报名成功 and has a right-side button that finishes the activity. The other is titled 课前准备 and keeps
 * the back button. onStop hands off to PaySuccStopInserter, which calls callSuperOnStop back and
 * then forces a pre-draw pass.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.widget.PlayerCallback;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayActivity;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.order.fragment.PaySuccFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 报名成功之后跳转页面
 *
 */
@RouteUri("//pay/order/succ")
public class PaySuccActivity extends BasePayActivity {
    public static ChangeQuickRedirect changeQuickRedirect77;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect77, false, 13675).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect77, false, 13676).isSupported){
            return;
        }

        initTitleBar();
        // type acts as a flag that is read once below: 1 selects the finishing right-text layout
        // and 0 the back-button layout.
        int type;
        String title;

        if (getIntent() != null){
            // The extra is looked up under the class's simple name, so the sender must use that
            // key. A missing extra gives null, which leads to type 1.
            PreCourseResponse preCourseResponse = getIntent().getParcelableExtra(PreCourseResponse.class.getSimpleName());
            // && binds tighter than ||, so type 1 is chosen when no response came, or when the
            // response has no express, no follow task and an empty contact title. Example:
            // hasExpress false, task null and contactTitle "" give type 1; the same values with
            // hasExpress true give type 0.
            if (preCourseResponse == null || !preCourseResponse.isHasExpress() && preCourseResponse.getFollowWechatPublicTask()==null
                    && TextUtils.isEmpty(preCourseResponse.getContactTitle())) {
                type = 1;
                title = "报名成功";
            } else {
                title = "课前准备";
                type = 0;
            }
        } else {
            // Without an intent, the page falls back to the 课前准备 title with the back button shown.
            title = "课前准备";
            type = 0;
        }
        titleBar.setTitle(title);
        if (type != 0){
            // nothing to prepare before class: replace the back button with a done button
            titleBar.setBackButtonVisibility(View.GONE);
            titleBar.setRightTextVisibility(View.VISIBLE);
            titleBar.getRightText().setText("完成");
            titleBar.getRightText().setTextColor(ContextCompat.getColor(this, R.color.font_color_f0));
            titleBar.setRightTextBackgroundRes(R.color.transparent);
            // When the title bar calls onDismiss, the activity finishes. onShow and onHide do
            // nothing.
            titleBar.setListener(new PlayerCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {

                }

                @Override
                public void onDismiss() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect77, false, 13680).isSupported){
                        return;
                    }
                    PaySuccActivity.this.finish();
                }
            });
            // The transparent background is set only in this branch; the back-button layout keeps
            // the title bar's existing background.
            titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            titleBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public Fragment createFragment() {
        PatchProxyResult proxy=PatchProxy.proxy(new Object[0], this, changeQuickRedirect77, false, 13677);
        if(proxy.isSupported){
            return (Fragment) proxy.result;
        }
        return new PaySuccFragment();
    }

    @Override
    public boolean shouldLoadData(Bundle bundle) {
        return false;
    }

    @Override
    public void initData2() {

    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect77, false, 13678).isSupported){
            return;
        }
        // The superclass stop runs inside the inserter through callSuperOnStop.
        PaySuccStopInserter.dispatchPreDraw(this);
    }

    public void callSuperOnStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect77, false, 13679).isSupported){
            return;
        }
        super.onStop();
    }

}
