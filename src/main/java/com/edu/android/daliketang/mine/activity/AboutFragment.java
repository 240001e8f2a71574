package com.edu.android.daliketang.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.bytedance.mira.MiraPluginListActivity;
import com.bytedance.router.h;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.UpdateDepend;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.mine.R;
import com.edu.android.daliketang.mine.uiview.MineItemView;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.utils.ThrottledClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends BaseFragment {
    public static final String TAG = "AboutFragment";
    /**
     * Passed to every PatchProxy.proxy call in this class, including those inside the listeners;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long CLICK_TIME_GAP = 1000;
    private TextView mCopyrightTV;
    private TextView mReleaseInfo;
    private TextView mUnLegalWarnView;
    private int mTapCount;
    /**
     * Time of the previous counted tap, from System.currentTimeMillis. It stays 0 until the first
     * tap, and while it is 0 the gap test is skipped, so the very first tap increments the count
     * from 0 to 1.
     */
    private long mLastTapTime;
    private TextView mVersion;
    private MineItemView mPersonalSensitivity;
    private MineItemView mPersonal;
    private MineItemView mPersonalInformationCollect;
    private MineItemView tipOff;

    private MineItemView agreement;
    private MineItemView privacy;
    private MineItemView license;

    private MineItemView mCheckVersion;
    private TextView serviceTelTv;

    /**
     * Subscription of the most recent version check, held so onDestroy can dispose it. Each new
     * check overwrites it.
     */
    private Disposable mCheckDisposable;

    private MineItemView thirdSdk;
    private MineItemView permission;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 9558);
        if (result.isSupported) {
            return (View) result.result;
        }

        // attachToRoot is false because the returned view is handed back to the fragment machinery
        // rather than added to container here.
        View view = inflater.inflate(R.layout.mine_about_activity, container, false);
        mReleaseInfo = view.findViewById(R.id.release_info);
        agreement = view.findViewById(R.id.agreement);
        mCheckVersion = view.findViewById(R.id.check_version_item);
        mVersion = view.findViewById(R.id.version_tv);
        mCopyrightTV = view.findViewById(R.id.copyright);
        privacy = view.findViewById(R.id.privacy);
        license = view.findViewById(R.id.ev_license);
        mPersonal = view.findViewById(R.id.personal_management);
        tipOff = view.findViewById(R.id.tip_off);
        thirdSdk = view.findViewById(R.id.third_sdk);
        permission = view.findViewById(R.id.permission_list);
        serviceTelTv = view.findViewById(R.id.service_tel);
        mReleaseInfo.setVisibility(View.GONE);
        // Bound to the same service_tel view as serviceTelTv, so the tap listener attached through
        // this field and the phone-number text set at the end of initView act on one TextView.
        mUnLegalWarnView = view.findViewById(R.id.service_tel);
        mPersonalSensitivity = view.findViewById(R.id.personal_sensitivity);
        mPersonalInformationCollect = view.findViewById(R.id.personal_information_collect);
        return view;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9559).isSupported) {
            return;
        }
        // The text is filled in now, while the line is still hidden, so it is ready when the tap
        // run reveals it.
        mReleaseInfo.setText(AppProperties.getInstance().getVersionInfo(false));
        mCopyrightTV.setOnClickListener((v) -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9564).isSupported) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // A gap of at least 1000 ms since a previous tap restarts the run at 1, counting this
            // tap; otherwise the run grows. Example: taps at 0, 300 and 600 ms reach 3, while a
            // tap 1500 ms after the last sets the count back to 1. Eight taps, each under a second
            // after the one before, are therefore needed.
            if (currentTime - mLastTapTime >= 1000 && mLastTapTime != 0) {
                mTapCount = 1;
            } else {
                mTapCount++;
            }
            // On the eighth tap the counter returns to 0 and the release-info line is shown; a
            // further tap within a second then counts up from 0 again.
            if (mTapCount >= 8) {
                mTapCount = 0;
                mReleaseInfo.setVisibility(View.VISIBLE);
            }
            // Recorded after the test so that the next tap measures its gap from this one.
            mLastTapTime = currentTime;
        });

        mUnLegalWarnView.setOnClickListener((v) -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9563).isSupported) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastTapTime >= 1000 && mLastTapTime != 0) {
                mTapCount = 1;
            } else {
                mTapCount++;
            }
            if (mTapCount >= 8) {
                mTapCount = 0;
                // mira开发工具入口
                Intent intent = new Intent();
                intent.setClass(getActivity(), MiraPluginListActivity.class);
                startActivity(intent);
            }

            mLastTapTime = currentTime;
        });

        // Reachable only once the line is VISIBLE. The reveal left the shared counter at 0, so
        // eight more quick taps are needed before the "//mine/saveu" route is passed to h.a with
        // mActivity.
        mReleaseInfo.setOnClickListener((v) -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9562).isSupported) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastTapTime >= 1000 && mLastTapTime != 0) {
                mTapCount = 1;
            } else {
                mTapCount++;
            }
            if (mTapCount >= 8) {
                mTapCount = 0;
                // 救命
                h.a(mActivity, "//mine/saveu").a();
            }

            mLastTapTime = currentTime;
        });

        // The three personal-information rows share one pattern: send a named TeaEventSender
        // event, then pass "//browser/webview" with "url" and "title" values to the chained h.a
        // calls using mActivity.
        mPersonalSensitivity.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9567).isSupported) {
                    return;
                }
                TeaEventSender
                        .sendEvent("personal_information_sensitivity");
                h.a(mActivity, "//browser/webview")
                        .a("url", "https://www.docs.example/docs/4725/226226/")
                        .a("title", "敏感个人信息清单").a();
            }
        });

        mPersonal.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9571).isSupported) {
                    return;
                }
                TeaEventSender.sendEvent("personal_information_manage");
                h.a(mActivity, "//browser/webview").a("url",
                        "https://www.school.example/magic/eco/runtime/release/61d6fb5cb03579034554cbf2?appType=school")
                        .a("title", "个人信息管理").a();
            }
        });

        mPersonalInformationCollect.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9572).isSupported) {
                    return;
                }
                TeaEventSender.sendEvent("personal_information_collect");
                h.a(mActivity, "//browser/webview").a("url",
                        "https://www.school.example/magic/eco/runtime/release/61d6eac88047220350988ef2?appType=school")
                        .a("title", "个人信息收集清单").a();
            }
        });

        agreement.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9573).isSupported) {
                    return;
                }
                // Navigation happens before the event is sent; both agreement and privacy tag
                // their event with enter_from=info.
                MinePageNavigator.openUserAgreement(getActivity());
                Map<String, Object> params = new HashMap<>();
                params.put("enter_from", "info");
                TeaEventSender.sendEvent("enter_user_agreement", params);

            }
        });

        privacy.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9574).isSupported) {
                    return;
                }
                MinePageNavigator.openPrivacyPolicy(getActivity());
                Map<String, Object> params = new HashMap<>();
                params.put("enter_from", "info");
                TeaEventSender.sendEvent("enter_privacy_policy", params);

            }
        });

        // The license and tipOff rows only navigate and send no event.
        license.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9575).isSupported) {
                    return;
                }
                MinePageNavigator.openQualificationCertificate(getActivity());

            }
        });

        mCheckVersion.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9576).isSupported) {
                    return;
                }
                checkVersion();
            }
        });

        // Prefixes the version name with the literal "version ", e.g. a version name of 1.2.0
        // shows as "version 1.2.0".
        mVersion.setText("version " + AppProperties.getInstance().getVersionName());

        tipOff.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9577).isSupported) {
                    return;
                }
                MinePageNavigator.openTipOff(getActivity());

            }
        });

        thirdSdk.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9578).isSupported) {
                    return;
                }
                MinePageNavigator.openPartnerDirectory(getActivity());
                // The third-party and permission rows send their events with an empty parameter
                // map.
                TeaEventSender.sendEvent("enter_third_sdk", new HashMap<>());
            }
        });

        permission.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9568).isSupported) {
                    return;
                }
                MinePageNavigator.openPermissionApplication(getActivity());
                TeaEventSender.sendEvent("enter_permission_list", new HashMap<>());

            }
        });

        // Fills the mine_report_service_tel format with the number from
        // SettingsConfig.getServiceTel(). This is the same TextView that carries the tap-count
        // listener bound through mUnLegalWarnView.
        serviceTelTv.setText(getString(R.string.mine_report_service_tel, SettingsConfig.getServiceTel()));
    }

    /**
     * Intentionally empty override, so no skin changes are applied on this screen.
     */
    @Override
    public void initSkin() {

    }

    private void checkVersion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9560).isSupported) {
            return;
        }
        // Without a network the method returns before any loading dialog is shown, so no dismiss
        // call is needed.
        if (!NetHelper.checkNetwork(true)) {
            return;
        }
        // This dialog is dismissed only in the result consumer below, once a value arrives.
        showLoadingDialog();
        ModuleLocator.getInstance(UpdateDepend.class)
                .getCurrentVersionName();
        // doCheck runs on the io scheduler and its boolean is delivered on the main thread, where
        // the dialogs are shown.
        mCheckDisposable = Observable.create(
                new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        if (PatchProxy.proxy(new Object[]{emitter}, this,
                                changeQuickRedirect, false, 9570).isSupported) {
                            return;
                        }
                        boolean doCheck = ModuleLocator.getInstance(UpdateDepend.class)
                                .doCheck();
                        // One value followed by completion, so the consumer runs once per check.
                        emitter.onNext(doCheck);
                        emitter.onComplete();

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this,
                                changeQuickRedirect, false, 9569).isSupported) {
                            return;
                        }
                        // The dialog is dismissed first, then the result is branched on. When it
                        // is true, isVersionOut chooses between the normal update dialog and the
                        // no-update dialog. When it is false, the common_net_error string is
                        // passed to n.a with getContext().
                        dismissLoadingDialog();
                        if (aBoolean) {
                            if (ModuleLocator.getInstance(UpdateDepend.class)
                                    .isVersionOut()) {
                                ModuleLocator.getInstance(UpdateDepend.class)
                                        .showNormalUpdateDialog(getActivity());
                            } else {
                                ModuleLocator.getInstance(UpdateDepend.class)
                                        .showNoUpdateDialog(getActivity());
                            }
                        } else {
                            n
                                    .a(getContext(), com.edu.android.daliketang.R.string.common_net_error);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9561).isSupported) {
            return;
        }
        // Disposing prevents a pending check from calling dismissLoadingDialog or building dialogs
        // with getActivity() after the fragment is gone. The null test covers the case where no
        // check was ever started.
        super.onDestroy();
        if (mCheckDisposable != null && !mCheckDisposable.isDisposed()) {
            mCheckDisposable.dispose();
        }
    }

    /**
     * Nothing to load here, because initView fills in everything this screen shows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
