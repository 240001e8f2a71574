/*
 * Settings screen of the mine module. onCreateView inflates the layout and binds every row, and
 * initView dereferences those rows, so it must run after onCreateView. initView wires handlers
 * that route to other pages, toggle eye protection, clear caches or start logout, and most of them
 * also log a TeaEventSender event. initData measures the cache off the main thread into
 * mCacheSize, which the clear-cache handler later reports. Logout passes through a confirm dialog
 * and AccountDepend; on onSessionStart it clears stored user data, calls tryReportConfig and
 * finishes the host activity.
 */
package com.edu.android.daliketang.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.router.Router;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.adapter.FilterListener;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.dialog.LoadingDialog;
import com.edu.android.common.helper.CacheManager;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.thirdsdk.helper.MonitorHelper;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.uiview.MineItemView;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.android.utils.FileUtils2;
import com.edu.android.widget.SwitchItemView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseFragment {

    // TAG
    public static final String TAG = "SettingFragment";

    // Views
    private MineItemView mAccountItemView;// 账号与安全
    private MineItemView mAddrItemView;// 地址管理
    private MineItemView mQuestionItemView;// 常见问题
    private SwitchItemView mEyeProtectItemView;// 护眼模式
    private TextView mCacheAmountView;// 缓存大小
    private MineItemView mAboutItemView;// 关于
    private MineItemView mFeedbackItemView;// 问题反馈
    private MineItemView mNetcheckItemView;// 网络诊断
    private MineItemView mGuardianItemView; // 家长监管
    private TextView mLogOutTV; // 退出登录按钮
    /**
     * Holds the loading dialog of the latest clear-cache tap. An earlier one still showing is
     * dismissed before a new one replaces it, so only one is visible.
     */
    private Dialog clearCacheDialog;
    /**
     * Byte total from the last analysis in initData, written on the io thread. It stays 0 until
     * that finishes and is not reset after clearing.
     */
    private long mCacheSize;

    private View mClearCacheView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the returned view
        // is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.mine_setting_activity, container, false);
        mAccountItemView = view.findViewById(R.id.settings_account);
        mAddrItemView = view.findViewById(R.id.settings_addr);
        mQuestionItemView = view.findViewById(R.id.settings_question);
        mEyeProtectItemView = view.findViewById(R.id.settings_eye_protect);
        mClearCacheView = view.findViewById(R.id.setting_clear_cache);
        mCacheAmountView = view.findViewById(R.id.cache_amount);
        mAboutItemView = view.findViewById(R.id.settings_about);
        mFeedbackItemView = view.findViewById(R.id.settings_feedback);
        mNetcheckItemView = view.findViewById(R.id.settings_netcheck);
        mGuardianItemView = view.findViewById(R.id.settings_guardian);
        mLogOutTV = view.findViewById(R.id.logout_button);

        return view;
    }

    @Override
    public void initSkin() {}

    @Override
    public void initView() {
        // Opens the about route and logs click_about. This row has no ClickIntervalChecker guard,
        // so each tap opens the route.
        mAboutItemView.setOnClickListener(v -> {
            Router.buildRoute(mActivity, "//mine/about").open();
            TeaEventSender.sendEvent("click_about");
        });

        mFeedbackItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap inside the repeat-click interval returns here with no navigation and no
                // event.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return;
                }
                // When SettingsConfig.isFeedbackFlutter() is true the Flutter feedback route
                // opens, otherwise the native one. The enter_feedback_page event is sent either
                // way with enter_from=setting.
                if (SettingsConfig.isFeedbackFlutter()) {
                    Router.buildRoute(mActivity, "//flutter/feedback").open();
                } else {
                    Router.buildRoute(mActivity, "//mine/feedback").open();
                }
                Map<String, Object> params = new HashMap<>();
                params.put("enter_from", "setting");
                TeaEventSender.sendEvent("enter_feedback_page", params);
            }
        });

        mGuardianItemView.setOnClickListener(v -> {
            TeaEventSender.sendEvent("enter_parental_supervision");
            // Opens the generic webview route with a fixed guardian page url and a title, after
            // logging the event.
            Router.buildRoute(mActivity, "//browser/webview")
                    .withParam("url", "https://www.eduapp.example/magic/eco/runtime/release/guardian?appType=eduapp")
                    .withParam("title", "家长监管")
                    .open();
        });

        //退出登录
        mLogOutTV.setOnClickListener(v -> {
            // click_logout is logged as soon as the dialog is shown, before the user confirms or
            // cancels.
            onLogoutButtonClick();
            TeaEventSender.sendEvent("click_logout");
        });

        // 地址管理
        mAddrItemView.setOnClickListener(v -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            // Routes to the address chooser with enter_from=mine, the same value the event below
            // carries.
            Router.buildRoute(getContext(), "//pay/choose/address")
                    .withParam("enter_from", "mine")
                    .open();

            Map<String, Object> params = new HashMap<>();
            params.put("enter_from", "mine");
            TeaEventSender.sendEvent("enter_address_manage", params);
        });

        //是否开启护眼模式
        boolean eyeProtect = PreferenceStore.getSettingPrefs(getActivity()).getBoolean
                ("eye_protection", false);
        // The switch starts from the stored eye_protection flag, which defaults to false when
        // never saved.
        mEyeProtectItemView.setSwitchSelected(eyeProtect);
        mEyeProtectItemView.setOnSwitchClickListener(() -> {
            // Returns when the fragment is detached, because the preference write below needs an
            // activity.
            if (getActivity() == null) {
                return;
            }
            boolean selected = mEyeProtectItemView.getSwitchSelected();
            // Every activity on the stack that implements FilterListener is notified. A true
            // getSwitchSelected() calls onDeselected(false) and false calls onSelected(false); the
            // same boolean is then saved and reported as on/off.
            for (Activity newActivity : ActivityStack.getActivities()) {
                if (newActivity instanceof FilterListener) {
                    if (selected) {
                        ((FilterListener) newActivity).onDeselected(false);
                    } else {
                        ((FilterListener) newActivity).onSelected(false);
                    }
                }
            }
            // apply() writes asynchronously. The stored value is what the switch is initialised
            // from the next time initView runs.
            PreferenceStore.getSettingEditor(getActivity()).putBoolean
                    ("eye_protection", selected)
                    .apply();

            Map<String, Object> params = new HashMap<>();
            params.put("status", selected ? "on" : "off");
            TeaEventSender.sendEvent("eyes_protect_outside", params);
        });

        mQuestionItemView.setOnClickListener(v -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("enter_from", "setting");
            TeaEventSender.sendEvent("enter_qa_page", params);
            // After navigating to the FAQ, a monitor event is reported with an empty JSON payload.
            MinePageNavigator.openFaq(getActivity());
            MonitorHelper.reportMonitorEvent("test_common_question", new org.json.JSONObject());
        });

        //清除缓存
        mClearCacheView.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            // Dismisses the previous loading dialog if it is still up, so a fast second tap does
            // not stack two dialogs.
            if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
                clearCacheDialog.dismiss();
            }
            clearCacheDialog = new LoadingDialog(getActivity(), "缓存清理中",
                    R.style.common_circle_loading_dialog);
            // Outside touches cannot close the dialog; it is dismissed by the subscriber once
            // clearing finishes.
            clearCacheDialog.setCanceledOnTouchOutside(false);
            clearCacheDialog.show();
            // clearAllCaches runs on the io scheduler and emits true once. On the main thread the
            // subscriber then dismisses the dialog, sets the text and shows a toast.
            Observable.create((ObservableOnSubscribe) emitter -> {
                CacheManager.getInstance().clearAllCaches();
                emitter.onNext(true);
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                if(clearCacheDialog != null && clearCacheDialog.isShowing()){
                                    clearCacheDialog.dismiss();
                                }
                                // Writes 0.0B directly instead of measuring again, while
                                // mCacheSize keeps its earlier value.
                                mCacheAmountView.setText("0.0B");
                                ToastUtils.showToast(getActivity(), "缓存已清除");
                            }
                    );

            // Sent right after subscribing, before clearing finishes, using the initData
            // measurement. For example, if 2048 bytes were measured, amount 2048 is sent, and sent
            // again on a second clear.
            Map<String, Object> params = new HashMap<>();
            params.put("amount", mCacheSize);
            TeaEventSender.sendEvent("clear_cache", params);
        });

        //账号与安全
        mAccountItemView.setOnClickListener(v -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            Router.buildRoute(getContext(), "//mine/setting_security").open();
            TeaEventSender.sendEvent("click_setting_security");
        });

        //网络诊断
        mNetcheckItemView.setOnClickListener(v -> {
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return;
            }
            Router.buildRoute(getContext(), "//mine/net_diagnosis").open();
            TeaEventSender.sendEvent("click_net_diagnosis");
        });

    }

    private void onLogoutButtonClick() {
        // 提示是否要退出登录
        CommonDialog dialog = new CommonDialog();
        // Two-button confirm dialog. The left button dismisses and logs a cancel event; the right
        // button dismisses, calls logout() and then logs.
        dialog.setDialogType(2)
                .setLeftBtnText("取消")
                .setRightBtnText("确定")
                .setTitle("退出登录")
                .setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        TeaEventSender.sendEvent("click_logout_cancel");
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        logout();
                        TeaEventSender.sendEvent("click_logout_out");
                    }
                })
                .show(getFragmentManager());
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        showLoadingDialog();
        ModuleLocator.getInstance(AccountDepend.class).logout("user_logout", new AccountDepend.SessionCallback() {
            @Override
            public void onSessionStart() {
                // Local cleanup runs before tryReportConfig and before the activity is finished,
                // so both happen while this fragment is still attached.
                clearUserRelatedData();
                tryReportConfig();

                dismissLoadingDialog();
                getActivity().finish();
            }

            @Override
            public void onSessionEnd() {
                // On onSessionEnd a network-error toast is shown and the user stays on this
                // screen.
                ToastUtils.showToast(getContext(), R.string.common_net_error);
                dismissLoadingDialog();
            }
        });
    }

    private void clearUserRelatedData() {
        // Clears the entire Tea preference editor, then resets three single values: a request time
        // to 0 and two flags to false. It writes through the application instance rather than the
        // fragment's activity.
        PreferenceStore.getTeaEditor(BaseApplication.getInstance()).clear().apply();
        PreferenceStore.setLiveKeciRequestTime(BaseApplication.getInstance(), 0L);
        PreferenceStore.setUserLiveStatus(BaseApplication.getInstance(), false);
        PreferenceStore.setShowLiveBubble(BaseApplication.getInstance(), false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 此处请一定不要在UI线程调用
        Observable.create((ObservableOnSubscribe) emitter -> {
            // Runs on the io thread, as subscribeOn below sets. It stores the raw byte count for
            // the clear-cache event and emits the formatted text that the main-thread subscriber
            // puts into mCacheAmountView.
            mCacheSize = CacheManager.getInstance().totalCacheAnalysis();
            emitter.onNext(FileUtils2.formatFileSize(mCacheSize));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> mCacheAmountView.setText((String) s));
    }

    /**
     * 发送退出登录事件
     */
    private void tryReportConfig() {
        // Called only from the onSessionStart branch of logout(), after clearUserRelatedData().
        // The app id is turned into a String before being passed.
        com.bytedance.mobsec.metasec.ml.b builder = com.bytedance.mobsec.metasec.ml.c.a("" + AppConstants.appId);
        if (com.ss.android.token.c.a() != null) {
            builder.d(com.ss.android.token.c.a());
        }
        builder.a("logout");
    }
}
