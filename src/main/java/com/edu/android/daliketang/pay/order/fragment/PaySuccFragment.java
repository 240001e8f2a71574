/*
 * Shows the after-payment screen from a PreCourseResponse carried in the host activity's intent,
 * choosing between a full-screen empty state and a set of detail panels. initView reads the
 * response and the order id, asks respEmpty which mode applies, then either wires the share and
 * my-course buttons or fills the WeChat contact, fallback contact, follow-account and shipping
 * panels; with no response it finishes the activity. The follow button subscribes to
 * gotoWechatProgram, a Single that reports the click, checks that WeChat can be launched, runs a
 * report on an io thread and then sends a mini program request on the main thread, logging the
 * outcome through monitorWxMiniProgramOpen. That subscription is kept in the disposable field so
 * onDestroy can dispose it. Most methods begin with a PatchProxy check that returns early when the
 * proxy reports the call as supported.
 */
package com.edu.android.daliketang.pay.order.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.bytedance.router.h;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.pay.R;
import com.edu.android.daliketang.pay.base.BasePayFragment;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.order.view.PaySuccessDialog;
import com.edu.android.daliketang.share.ShareEventReporter;
import com.edu.android.daliketang.share.dialog.ShareMenuDialog;
import com.edu.android.daliketang.share.service.WechatPublicReporter;
import com.edu.android.utils.ThrottledClickListener;
import com.edu.android.utils.logging.MonitorEvent;
import com.edu.android.utils.logging.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaySuccFragment extends BasePayFragment {

    /**
     * Static handle passed to every PatchProxy.proxy call in this file, including those inside
     * lambdas and inner classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup successLayout;
    /**
     * Holds the latest follow-button subscription so onDestroy can dispose it and stop a pending
     * report or launch from calling back into a destroyed fragment.
     */
    private Disposable disposable;
    private static final String USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Order id from the "order_id" extra, used in the click event, the report call and the mini
     * program path; it is null when the extra is absent.
     */
    private String mOrderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The class_preparation_show event is sent after super.onCreate, once each time the
        // fragment is created.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13979).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Map<String, Object> event = new HashMap<>();
        event.put("enter_from", "app");
        TeaEventSender.sendEvent("class_preparation_show", event);
    }

    @Override
    public int getContentResId() {
        return R.layout.pay_layout_pay_succ;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13980).isSupported) {
            return;
        }
        // Without an activity there is no intent to read, so the screen is left unfilled.
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // A missing intent or a missing response extra, keyed by the class's simple name, leads to
        // the else branch, which finishes the activity.
        if (intent != null && intent.getParcelableExtra(PreCourseResponse.class.getSimpleName()) != null) {
            PreCourseResponse resp = intent.getParcelableExtra(PreCourseResponse.class.getSimpleName());
            mOrderId = intent.getStringExtra("order_id");//订单号用来上报
            // For example, a response with displayScene 2 is treated as empty even when it carries
            // WeChat data, so it gets the full-screen layout.
            boolean respEmpty = respEmpty(resp);
            successLayout = mRootView.findViewById(R.id.pay_succ_full_screen_succ);
            // The full-screen layout is visible only in the empty state; the other path sets it
            // GONE and relies on the fill methods to show their own panels.
            successLayout.setVisibility(respEmpty ? View.VISIBLE : View.GONE);
            if (respEmpty) {//如果是空状态
                View shareCourseView = mRootView.findViewById(R.id.shareCourseView);
                View gotoMyCourseView = mRootView.findViewById(R.id.gotoMyCourseView);
                // Without share info the share view becomes INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if (resp.getShareInfo() != null) {
                    shareCourseView.setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{resp, v}, this, changeQuickRedirect, false, 13994).isSupported) {
                            return;
                        }
                        Map<String, Object> event = new HashMap<>();
                        event.put("enter_from", "syk_signup_success");
                        TeaEventSender.sendEvent("share_entrance_click", event);
                        // The same event map feeds both the tracked click and the reporter's
                        // JSONObject, so both carry enter_from=syk_signup_success.
                        ShareMenuDialog shareMenuDialog = new ShareMenuDialog(resp.getShareInfo(), 1, new ShareEventReporter(getActivity(), new JSONObject(event)), "syk_signup_success");
                        shareMenuDialog.show(getActivity().getSupportFragmentManager(), "ShareMenuDialog");
                    });
                } else {
                    shareCourseView.setVisibility(View.INVISIBLE);
                }
                gotoMyCourseView.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13993).isSupported) {
                        return;
                    }
                    Intent intent1 = h.a(getActivity(), "//launch").a("mycourseTab", true).b();
                    // CLEAR_TOP with SINGLE_TOP removes activities above an existing launch screen
                    // and reuses it instead of stacking a new copy.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                });
            } else {
                // personType 1 or 2 gets the copyable WeChat contact panel; any other WeChat
                // object gets the contact panel without an id, and the follow-account panel is
                // considered only in this branch.
                if (resp.getWeChat() != null && (resp.getWeChat().getPersonType() == 1 || resp.getWeChat().getPersonType() == 2)) {
                    fillWeixinPanel(resp);
                } else {
                    if (resp.getWeChat() != null) {
                        fillUnappropriatedPanel(resp);
                    }
                    if (resp.getFollowWechatPublicTask() != null) {
                        fillFollowWechatPublic(resp);
                    }
                }
                // The shipping panel does not depend on the WeChat choice, so it can appear next
                // to either panel.
                if (resp.isHasExpress()) {
                    fillSuicaiPanel(resp);
                }
            }
            // Set on both paths; unlike the empty-state my-course button, this one also passes
            // needRefresh=true.
            mRootView.findViewById(R.id.pay_succ_btn).setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13992).isSupported) {
                    return;
                }
                Intent intent12 = h.a(getActivity(), "//launch").a("mycourseTab", true).a("needRefresh", true).b();
                intent12.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent12);
            });
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void initData(final Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13981).isSupported) {
            return;
        }
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void fillFollowWechatPublic(final PreCourseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13982).isSupported) {
            return;
        }
        View followWechatPublicPanel = mRootView.findViewById(R.id.pay_succ_follow_wechat_public);
        followWechatPublicPanel.setVisibility(View.VISIBLE);
        TextView followWechatPublicName = mRootView.findViewById(R.id.pay_succ_follow_wechat_public_name);
        TextView followWechatPublicBtn = mRootView.findViewById(R.id.pay_succ_follow_wechat_public_btn);
        followWechatPublicName.setText("公众号名称：" + resp.getFollowWechatPublicTask().getWechatPublicName());

        // Any status other than 1 falls to the else branch and shows the button disabled as
        // already followed.
        if (resp.getFollowWechatPublicTask().getFollowStatus() == 1) {//未关注
            followWechatPublicBtn.setText("去关注");
            followWechatPublicBtn.setEnabled(true);
            followWechatPublicBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13996).isSupported) {
                        return;
                    }
                    // The callback gets either a Boolean or a throwable; only a true result
                    // changes the button.
                    disposable = gotoWechatProgram()
                       .subscribe((result, throwable) -> showFollowResult(followWechatPublicBtn,result,throwable));
                }

                private void showFollowResult(TextView followWechatPublicBtn, Boolean result, Throwable throwable) throws Exception {
                    if (PatchProxy.proxy(new Object[]{followWechatPublicBtn, result, throwable}, this, changeQuickRedirect, false, 13997).isSupported) {
                        return;
                    }
                    // A false result (WeChat missing, sendReq returning false or an exception) or
                    // an error leaves the button enabled, so the user can tap again.
                    if (throwable == null && result != null && result) {
                        // The change is posted to the button's message queue with a 100 ms delay
                        // rather than applied directly inside the callback.
                        followWechatPublicBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13998).isSupported) {
                                    return;
                                }
                                followWechatPublicBtn.setText("已关注");
                                followWechatPublicBtn.setEnabled(false);
                            }
                        }, 100);
                    }
                }
            });
        } else {
            followWechatPublicBtn.setText("已关注");
            followWechatPublicBtn.setEnabled(false);
        }

    }

    /**
     * Reached only when getWeChat() is non-null with personType 1 or 2, which is why getWechatId()
     * is read here without a null check.
     */
    private void fillWeixinPanel(final PreCourseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13983).isSupported) {
            return;
        }
        View weixinPanel = mRootView.findViewById(R.id.pay_succ_weixin_panel);
        weixinPanel.setVisibility(View.VISIBLE);
        TextView title = mRootView.findViewById(R.id.pay_succ_weixin_panel_title_title);
        title.setText(resp.getContactTitle());
        TextView hint = mRootView.findViewById(R.id.pay_succ_weixin_panel_hint);
        hint.setText(resp.getContactContent());
        TextView name = mRootView.findViewById(R.id.pay_succ_weixin_panel_title_name);
        name.setText(resp.getWeChat().getWechatId());
        View btn = mRootView.findViewById(R.id.pay_succ_weixin_panel_btn);
        btn.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{resp, v}, this, changeQuickRedirect, false, 13990).isSupported) {
                return;
            }
            Map<String, Object> event = new HashMap<>();
            event.put("enter_from", "app");
            TeaEventSender.sendEvent("copy_wechat_click", event);
            // The WeChat id is copied before the dialog appears, so it is ready to paste whether
            // or not WeChat opens afterwards.
            ClipboardManager mClipboardManager = (ClipboardManager) v.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData mClip = ClipData.newPlainText(null, resp.getWeChat().getWechatId());
            mClipboardManager.setPrimaryClip(mClip);
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(v.getContext());
            paySuccessDialog.setOnCancelListener(dialog -> {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13991).isSupported) {
                    return;
                }
                // The dialog can outlive the fragment, so a detached fragment returns here instead
                // of calling getActivity(), which would then be null.
                if (!isAdded()) {
                    return;
                }
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and the else branch then passes a prompt message to n.a.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    n.a(getActivity(), "请先下载微信");
                }
            });
            paySuccessDialog.show();
        });
    }

    /**
     * Used when a WeChat object exists but its personType is neither 1 nor 2; it shows the contact
     * title and content with no WeChat id or copy button.
     */
    private void fillUnappropriatedPanel(PreCourseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13984).isSupported) {
            return;
        }
        View unappropriatedPanel = mRootView.findViewById(R.id.pay_succ_unappropriated_panel);
        unappropriatedPanel.setVisibility(View.VISIBLE);
        View title = mRootView.findViewById(R.id.pay_succ_unappropriated_panel_title);
        ((TextView) title).setText(resp.getContactTitle());
        View hint = mRootView.findViewById(R.id.pay_succ_unappropriated_panel_hint);
        ((TextView) hint).setText(resp.getContactContent());
    }

    /**
     * Called when isHasExpress() is true; the title is fixed text and the body comes from
     * getExpressContext().
     */
    private void fillSuicaiPanel(PreCourseResponse resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13985).isSupported) {
            return;
        }
        View suicaiPanel = mRootView.findViewById(R.id.pay_succ_suicai_panel);
        suicaiPanel.setVisibility(View.VISIBLE);
        View title = mRootView.findViewById(R.id.pay_succ_suicai_panel_title);
        ((TextView) title).setText("随材寄送");
        View hint = mRootView.findViewById(R.id.pay_succ_suicai_panel_hint);
        ((TextView) hint).setText(resp.getExpressContext());
    }

    /**
     * 如果是空状态
     *
     * @return true 是空状态
     */
    private boolean respEmpty(PreCourseResponse resp) {
        // A null response counts as empty; displayScene 0 is empty only when there is no WeChat
        // object, no shipping and no follow task; any other scene is empty only when it is 2.
        // Example: scene 0 with hasExpress true gives false, scene 1 gives false, scene 2 gives
        // true.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13986);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (resp == null) {
            return true;
        }
        if (resp.getDisplayScene() == 0) {
            return resp.getWeChat() == null && !resp.isHasExpress() && resp.getFollowWechatPublicTask() == null;
        }
        return resp.getDisplayScene() == 2;
    }

    private Single<Boolean> gotoWechatProgram() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13987);
        if (proxyResult.isSupported) {
            return (Single<Boolean>) proxyResult.result;
        }
        //上报关注按钮的点击
        Map<String, Object> event = new HashMap<>();
        event.put("parent_order_id", mOrderId);
        // The click event is sent before the install check, so it is counted even when WeChat
        // cannot be launched.
        TeaEventSender.sendEvent("open_reminder_click", event);

        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // With no WeChat launch intent the Single emits false at once, so the follow button stays
        // unchanged.
        if (intent == null) {
            n.a(getActivity(), "请微信关注【小橙子服务号】");
            return Single.just(false);
        } else {
            // The report subscribes on an io thread and its result moves to the main thread before
            // map runs, so the mini program request is built and sent on the main thread;
            // reportResult is not read in the body, and a report error skips map and reaches the
            // subscriber as a throwable.
            return WechatPublicReporter.INSTANCE.reportBeforeGotoWechatPublic2(2,mOrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(reportResult -> {
                        PatchProxyResult mapProxyResult
                                = PatchProxy.proxy(new Object[]{reportResult}, this, changeQuickRedirect, false, 13989);
                        if (mapProxyResult.isSupported) {
                            return (boolean) mapProxyResult.result;
                        }
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), APP_ID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = USER_NAME;
                        // mOrderId is inserted through %s, so a null id becomes the text "null" in
                        // the path.
                        req.path = String.format("pages/activity-center/index?source=adr&orderid=%s", mOrderId);
                        // server_online defaults to true when unset, so the type-0 branch is taken
                        // unless the flag is stored as false.
                        boolean isOnline = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("server_online", true);
                        // 非线上环境打开非正式版小程序
                        if (!isOnline) {
                            req.miniprogramType = 2;
                        } else {
                            req.miniprogramType = 0;
                        }
                        try {
                            // sendReq's boolean becomes the Single's value and is logged as code 0
                            // on true, or code 1 with a fixed message on false.
                            boolean startWxMiniProgramResult = api.sendReq(req);
                            if (startWxMiniProgramResult) {
                                monitorWxMiniProgramOpen(0, "");
                            } else {
                                monitorWxMiniProgramOpen(1, "api.sendReq(req) return false");
                            }
                            return startWxMiniProgramResult;
                        } catch (Exception e) {
                            e.printStackTrace();
                            monitorWxMiniProgramOpen(1, e.getMessage());
                        }
                        return false;
                    });

        }
    }

    /**
     * @param retCode 结果代码，0 成功，1 失败
     * @param retMsg  结果信息，成功时为空，失败时为错误信息
     */
    private void monitorWxMiniProgramOpen(int retCode, String retMsg) {
        // The code goes into a category map and the message into an extra map, each turned into a
        // JSONObject, and one wx_start_miniprogram event is reported under "share".
        if (PatchProxy.proxy(new Object[]{retCode, retMsg}, this, changeQuickRedirect, false, 13988).isSupported) {
            return;
        }
        // 上报监控
        HashMap<String, Integer> category = new HashMap<>();
        category.put("wx_start_miniprogram", retCode);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msg", retMsg);
        MonitorReporter.INSTANCE.report("share",
                new MonitorEvent.Builder("wx_start_miniprogram")
                        .setCategory(new JSONObject(category))
                        .setExtra(new JSONObject(extra))
                        .build());
    }


}
