/*
 * Shows the course screen: it loads the list of periods, grades and channels, keeps the chosen
 * grade id in app preferences and fills a view pager with that grade's channels. A successful load
 * runs a once-a-year automatic grade bump and may show a congratulation dialog; with no saved
 * grade it opens a grade picker, whose dismissal saves the choice and rebuilds the channels. Each
 * resume fetches an ad dialog, shown at most once per id. The fields mGradeId, mPeriods,
 * mCourseChannel and intoTime are shared by the load, picker and analytics code, which sends
 * paired enter/leave channel events with a stay time.
 */
package com.edu.android.daliketang.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.framwork.core.monitor.LaunchMonitor;
import com.bytedance.framwork.core.utils.CollectionUtils;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.crash.AppLaunchMonitor;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.helper.NetHelper;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.adapter.CoursePageAdapter;
import com.edu.android.daliketang.course.entity.AdDialogInfo;
import com.edu.android.daliketang.course.entity.CourseChannel;
import com.edu.android.daliketang.course.entity.Grade;
import com.edu.android.daliketang.course.entity.Period;
import com.edu.android.daliketang.course.provider.CourseProvider;
import com.edu.android.daliketang.course.provider.entity.GradeChannelResponse;
import com.edu.android.daliketang.course.utils.VisibilityDispatcher;
import com.edu.android.daliketang.course.widget.AdDialog;
import com.edu.android.daliketang.course.widget.CourseChannelIndicator;
import com.edu.android.daliketang.course.widget.CongratulationDialog;
import com.edu.android.daliketang.course.widget.GradeChooseDialog;
import com.edu.android.manager.pop.DialogPopFactory;
import com.edu.android.manager.pop.PopListener;
import com.edu.android.manager.pop.PopupNode;
import com.edu.android.widget.EmptyErrorView;
import com.edu.android.widget.SSViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 课程界面
 */
public class CourseFragment extends BaseFragment {
    /**
     * Stays null until a response with at least one period arrives, so the grade label ignores
     * clicks until then.
     */
    private List<Period> mPeriods;
    private CoursePageAdapter coursePageAdapter;
    /**
     * Latest response, stored even when it has no periods; the upgrade logic and the picker's
     * dismiss listener read its upgrade flags.
     */
    private GradeChannelResponse gradeChannelResponse;
    private CourseChannelIndicator channelIndicator;

    private TextView tvCurrentGrade;
    private EmptyErrorView emptyErrorView;
    private View loadingView;
    /**
     * Title text from the response, passed to the grade picker.
     */
    private String mGradleTitle;
    /**
     * True until the first load succeeds with periods or fails, so launch timing is started and
     * ended only once.
     */
    private boolean mFirstLoad = true;
    /**
     * Holds only the period-list request, which is disposed in onDestroyView.
     */
    private Disposable disposable;
    private SSViewPager courseViewPager;
    /**
     * Most recent ad dialog; checked so a second ad is not opened while one is still showing.
     */
    private AdDialog adDialog;
    private ViewGroup mRootView;

    private ConstraintLayout mParentConstraint;

    //事件相关
    private CourseChannel mCourseChannel;
    /**
     * Selected grade id as a string, read from the "grade_id" preference; empty means no grade has
     * been chosen yet.
     */
    private String mGradeId;
    private String mGradeName;
    /**
     * Uptime in milliseconds when the current channel stay began; the leave event subtracts it to
     * get the stay time.
     */
    private long intoTime;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so initView can look up the child views.
        mRootView = (ViewGroup) inflater.inflate(R.layout.course_layout, container, false);
        return mRootView;
    }

    @Override
    public void initSkin() {

    }

    @Override
    public void initView() {
        // The page listener below calls coursePageAdapter, which initData creates, so initData
        // must run before any page change.
        mParentConstraint = mRootView.findViewById(R.id.parent_constraint);
        channelIndicator = mRootView.findViewById(R.id.course_channel_indicator);
        courseViewPager = mRootView.findViewById(R.id.course_view_pager);
        tvCurrentGrade = mRootView.findViewById(R.id.current_grade);
        TouchAreaHelper.expandTouchAreaDp(tvCurrentGrade);
        // The picker opened from this label can be cancelled, unlike the one opened automatically
        // when no grade is saved.
        tvCurrentGrade.setOnClickListener(v -> {
            if (mPeriods == null) {
                return;
            }
            showGradeDialog(true);
            TeaEventSender.sendEvent("switch_grade");
        });

        emptyErrorView = mRootView.findViewById(R.id.course_empty_error);
        // Retries only when the network check passes, then hides the error view and reloads.
        emptyErrorView.setRetryClickListener(v -> {
            if (!NetHelper.checkNetwork(true)) {
                return;
            }
            emptyErrorView.setVisibility(View.GONE);
            loadData();
        });

        courseViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The order matters: the leave event uses the old channel and old start time, then
                // the channel and timer switch, then the enter event goes out for the new page.
                coursePageAdapter.selectPage(position);
                onEventChannelLeave();
                mCourseChannel = coursePageAdapter.getChannel(position);
                intoTime = SystemClock.uptimeMillis();
                onEventChannelEnter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadingView = mRootView.findViewById(R.id.loading_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates the adapter after initView, which found the pager and indicator this code wires
        // together.
        coursePageAdapter = new CoursePageAdapter(getContext(), getChildFragmentManager());
        courseViewPager.setAdapter(coursePageAdapter);
        channelIndicator.setViewPager(courseViewPager);

        // An empty default means no saved grade, which makes the response handler open a picker
        // that cannot be cancelled.
        mGradeId = PreferenceStore.getAppPrefs(getContext()).getString("grade_id", "");
        if (mFirstLoad) {
            MonitorReporter.saveLoadStart(getActivity());
        }
        loadData();

        // The same listener is removed in onDestroyView.
        ModuleLocator.getInstance(AccountDepend.class).registerAccountListener(accountListener);
    }


    /**
     * Preference keys share a prefix built from the current year, so each flag resets once a year.
     * "_upgrade" records that a bump was tried, "_succ" that a grade change took effect, and
     * "_congratulation" that the dialog was considered. Nothing happens before periods are loaded.
     */
    private void doUpgradeGrade() {
        if (gradeChannelResponse != null && !CollectionUtils.isEmpty(mPeriods)) {
            String prefix = getUpgradeGradePrefix();
            boolean isUpgraded = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean(prefix + "_upgrade", false);
            if (gradeChannelResponse.getNeedUpgradeGrade() && !isUpgraded) {
                // The flag is written before parsing, so a bad id or an unknown target grade is
                // not retried until the next year.
                PreferenceStore.getAppEditor(BaseApplication.getInstance()).putBoolean(prefix + "_upgrade", true).apply();

                if (!TextUtils.isEmpty(mGradeId)) {
                    try {
                        // For example, "5" becomes "6" and "103" becomes "104", which is replaced
                        // by "1". A non-numeric id throws and is caught, leaving the grade
                        // unchanged.
                        String newGradeId = String.valueOf(Integer.parseInt(mGradeId) + 1);
                        if ("104".equals(newGradeId)) {
                            newGradeId = "1";
                        }
                        // The bump only happens when the target id exists in the loaded periods;
                        // otherwise the grade and "_succ" stay as they were.
                        if (getGrade(newGradeId) != null) {
                            PreferenceStore.getAppEditor(BaseApplication.getInstance()).putBoolean(prefix + "_succ", true).apply();
                            mGradeId = newGradeId;
                            PreferenceStore.getAppEditor(BaseApplication.getInstance()).putString("grade_id", mGradeId).apply();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // This part runs independently of the bump above and reuses isUpgraded to read the
            // congratulation flag.
            isUpgraded = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean(prefix + "_congratulation", false);
            if (gradeChannelResponse.getNeedShowCongratulation() && !isUpgraded) {
                PreferenceStore.getAppEditor(BaseApplication.getInstance()).putBoolean(prefix + "_congratulation", true).apply();
                if (!TextUtils.isEmpty(mGradeId)) {
                    // "_succ" is set either by the automatic bump or by the picker when the user
                    // switches grade while an upgrade is flagged. The dialog text is the current
                    // grade's name.
                    boolean isUpgradeSucc = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean(prefix + "_succ", false);
                    Pair<String, String> grade = getGrade(mGradeId);
                    if (isUpgradeSucc && grade != null && getContext() != null) {
                        CongratulationDialog dialog = new CongratulationDialog(getContext());
                        dialog.setCongratulationText(grade.second);

                        DialogPopFactory.createDialogBuilder(dialog)
                                .setPriority(89)
                                .setTag("automatic_update_grade")
                                .build()
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Scans every period's grades in order and returns the first match as an (id, name) pair, or
     * null when there are no periods or no match.
     */
    private Pair<String, String> getGrade(String gradeId) {
        if (CollectionUtils.isEmpty(mPeriods)) {
            return null;
        }

        for (Period period : mPeriods) {
            for (Grade grade : period.getGradeList()) {
                if (grade.getGradeId().equals(gradeId)) {
                    return new Pair(grade.getGradeId(), grade.getGradeName());
                }
            }
        }

        return null;
    }

    /**
     * The year is formatted in the default locale and time zone, so every upgrade flag belongs to
     * one calendar year.
     */
    private String getUpgradeGradePrefix() {
        return "upgrade_grade_" + new SimpleDateFormat("yyyy").format(new Date());
    }


    /**
     * Shows the loading view, fetches on the io scheduler and delivers the result on the main
     * thread.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        CourseProvider.getInstance().getPeriodGradeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GradeChannelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(GradeChannelResponse gradeChannelResponse) {
                        handleResponse(gradeChannelResponse);
                    }

                    // With no periods it returns right after hiding the loading view, so no
                    // channels or error are shown and mFirstLoad stays true.
                    private void handleResponse(GradeChannelResponse response) {
                        loadingView.setVisibility(View.GONE);
                        gradeChannelResponse = response;
                        List<Period> periodList = response.getPeriods();
                        if (periodList == null || periodList.size() == 0) {
                            return;
                        }

                        mPeriods = periodList;
                        mGradleTitle = response.getSetText();
                        // The upgrade runs first so setGradeChannels shows the possibly bumped
                        // grade id.
                        doUpgradeGrade();
                        // With no saved grade, the picker opens as non-cancelable and the launch
                        // monitor is told the main flow was interrupted instead of loaded.
                        if (TextUtils.isEmpty(mGradeId)) {
                            showGradeDialog(false);
                            AppLaunchMonitor.INSTANCE.onMainInterrupt();
                        } else {
                            setGradeChannels();
                        }
                        if (mFirstLoad) {
                            MonitorReporter.reportLaunchLoad(getActivity());
                            LaunchMonitor.onLaunchEnd();
                            mFirstLoad = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure ends launch timing and clears mFirstLoad, then shows the network
                        // error state whose retry button calls loadData again.
                        AppLaunchMonitor.INSTANCE.onMainDataError();
                        loadingView.setVisibility(View.GONE);
                        mFirstLoad = false;
                        LaunchMonitor.onLaunchEnd();
                        emptyErrorView.setImageResource(R.drawable.ic_network_error);
                        emptyErrorView.setText("网络异常");
                        emptyErrorView.showErrorState();
                        ExceptionMonitor.reportException(e, "CourseFragment onError");
                    }
                });
    }

    /**
     * Finds the grade matching mGradeId. An empty channel list clears the adapter and shows the
     * empty state; otherwise the first channel becomes the analytics channel and the pager resets
     * to page 0. The break leaves only the inner loop, so later periods are still scanned.
     */
    private void setGradeChannels() {
        tvCurrentGrade.setVisibility(View.VISIBLE);
        try {
            // A failure to set the background is ignored, so the channels still load.
            mParentConstraint.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.course_layout_bg));
        } catch (Exception e) {
        }
        MineDepend mineDepend = ModuleLocator.getInstance(MineDepend.class);
        if (mineDepend != null) {
            // Passes true to the mine module's banner request whenever that module is available.
            mineDepend.requestMineBanner(true);
        }

        for (Period period : mPeriods) {
            for (Grade grade : period.getGradeList()) {
                if (grade.getGradeId().equals(mGradeId)) {
                    mGradeName = grade.getGradeName();
                    tvCurrentGrade.setText(grade.getGradeName());
                    if (grade.getChannelList() == null || grade.getChannelList().size() == 0) {
                        onEventChannelLeave();
                        mCourseChannel = null;
                        coursePageAdapter.setGrade(null);
                        channelIndicator.populateTabs();
                        emptyErrorView.setImageResource(R.drawable.ic_empty_course);
                        emptyErrorView.setText("该年级暂无课程，换个年级试试吧");
                        emptyErrorView.showEmptyState();
                        AppLaunchMonitor.INSTANCE.onMainDataLoaded();
                    } else {
                        emptyErrorView.setVisibility(View.GONE);
                        onEventChannelLeave();
                        mCourseChannel = grade.getChannelList().get(0);
                        onEventChannelEnter();
                        coursePageAdapter.setGrade(grade);
                        channelIndicator.populateTabs();
                        courseViewPager.setCurrentItem(0, false);
                        coursePageAdapter.selectPage(0);
                    }
                    break;
                }
            }
        }
        // mGradeName is null only if no grade has ever matched; a name left over from an earlier
        // match keeps the picker closed.
        if (mGradeName == null) {
            showGradeDialog(false);
        }
    }

    private void showGradeDialog(boolean cancel) {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        _showGradeDialog(cancel);
    }

    private void _showGradeDialog(boolean cancel) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        // False until the picker has been dismissed once; it is passed to create and decides
        // whether the first-show event is sent.
        boolean show = PreferenceStore.getTeaPrefs(context).getBoolean("course_choose_grade_show", false);

        GradeChooseDialog dialog = GradeChooseDialog.create(context, tvCurrentGrade, show, mPeriods, mGradleTitle, mGradeId, cancel);
        // create may return null, and then no picker is shown.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancel);
        PopListener listener = new PopListener() {
            @Override
            public void onNodeAdded(@NotNull PopupNode popupNode) {

            }

            @Override
            public void onNodeRemoved(@NotNull PopupNode popupNode) {

                // On the first dismissal it sends the show event once and sets the preference so
                // later dismissals skip it.
                if (!show) {
                    TeaEventSender.sendEvent("choose_grade_show");
                    PreferenceStore.getTeaEditor(context).putBoolean("course_choose_grade_show", true).apply();
                }
                Grade grade = dialog.getSelectedGrade();
                // Acts only on a real change; choosing the current grade or closing without a
                // choice leaves everything as it was.
                if (grade != null && !TextUtils.equals(mGradeId, grade.getGradeId())) {
                    if (gradeChannelResponse != null && gradeChannelResponse.getNeedUpgradeGrade()) {
                        // Marks this year's change as successful so a later load can show the
                        // congratulation dialog for the chosen grade.
                        PreferenceStore.getAppEditor(BaseApplication.getInstance()).putBoolean(getUpgradeGradePrefix() + "_succ", true).apply();
                    }

                    mGradeId = grade.getGradeId();
                    mGradeName = grade.getGradeName();
                    PreferenceStore.getAppEditor(context).putString("grade_id", grade.getGradeId()).apply();
                    setGradeChannels();
                }
            }
        };

        DialogPopFactory.createDialogBuilder(dialog)
                .setPriority(98)
                .setTag("grade_select")
                .setPopListener(listener)
                .build()
                .show();
    }

    @Override
    public void onDestroyView() {
        // Stops the pending period-list request so its callbacks cannot touch destroyed views.
        if (disposable != null) {
            disposable.dispose();
        }
        ModuleLocator.getInstance(AccountDepend.class).unRegisterAccountListener(accountListener);
        // Clears all listeners on the shared dispatcher when the view is destroyed.
        VisibilityDispatcher.INSTANCE.clearListeners();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (coursePageAdapter != null && courseViewPager != null) {
            // -1 tells the adapter that no page is selected while the fragment is hidden;
            // otherwise the current page is selected again.
            coursePageAdapter.selectPage(hidden ? -1 : courseViewPager.getCurrentItem());
        }
        if (hidden) {
            onEventChannelLeave();
        } else {
            // Restarts the stay timer so time spent hidden does not count.
            intoTime = SystemClock.uptimeMillis();
            onEventChannelEnter();
        }
        VisibilityDispatcher.INSTANCE.dispatchVisibility(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // intoTime is 0 only before the first resume, so the enter event is skipped then; on later
        // resumes it pairs with the leave event sent in onStop.
        if (intoTime != 0 && !isHidden()) {
            onEventChannelEnter();
        }
        // Reset on every resume, including the first, so stay time counts from this resume.
        intoTime = SystemClock.uptimeMillis();
        fetchAD();
    }

    private void fetchAD() {
        // The ad request needs a grade, so it is skipped until one is chosen.
        if (TextUtils.isEmpty(mGradeId)) {
            return;
        }
        CourseProvider.getInstance().getAdDialog(mGradeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Ignores responses that arrive after the fragment has been removed.
                    if (!isAdded()) {
                        return;
                    }
                    AdDialogInfo info = response.getDialogInfo();
                    // An ad needs both an image URL and a scheme; otherwise nothing is shown.
                    if (info == null || TextUtils.isEmpty(info.getDialogImageUrl()) || TextUtils.isEmpty(info.getScheme())) {
                        return;
                    }
                    // Reports numbered progress stages to the same category: 2 for a usable ad, 4
                    // and 5 before showing, 400 and 401 for the two failure paths.
                    com.edu.android.common.utils.MonitorReporter.reportCategory("sell", "adDialog_show",
                            2);
                    AdDialog.downloadImage(info.getDialogImageUrl())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(imagePath -> {
                                // After the image download, each of these checks can stop the ad:
                                // the fragment is not visible, not active, has no grade, or
                                // already shows an ad.
                                if (!isVisible()) {
                                    return;
                                }

                                if (!isActive()) {
                                    return;
                                }

                                if (TextUtils.isEmpty(mGradeId)) {
                                    return;
                                }

                                if (adDialog != null && adDialog.isShowing()) {
                                    return;
                                }

                                com.edu.android.common.utils.MonitorReporter.reportCategory("sell", "adDialog_show",
                                        4);

                                Gson gson = new Gson();
                                // The "ad_dialog_ids" preference holds a JSON list of ad ids
                                // already shown; a null parse result is replaced by an empty list.
                                List<String> ids = gson.fromJson(PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getString("ad_dialog_ids", ""), new TypeToken<List<String>>() {
                                }.getType());
                                if (ids == null) {
                                    ids = new ArrayList<>();
                                }
                                // An ad id already in the list is never shown again.
                                if (ids.contains(info.getDialogId())) {
                                    return;
                                }
                                ids.add(info.getDialogId());
                                // The list is capped at 20 by removing the oldest entry. For
                                // example, adding a 21st id drops the first, so that ad could be
                                // shown again later.
                                if (ids.size() > 20) {
                                    ids.remove(0);
                                }
                                // The id is saved before the dialog is built, so it counts as
                                // shown even if showing fails.
                                PreferenceStore.getAppEditor(BaseApplication.getInstance()).putString("ad_dialog_ids", gson.toJson(ids)).apply();

                                TeaEventSender.sendEvent("launch_screen_popup_show", Collections.singletonMap("launch_screen_popup_id", info.getDialogId()));
                                com.edu.android.common.utils.MonitorReporter.reportCategory("sell", "adDialog_show",
                                        5);
                                adDialog = new AdDialog(getContext());
                                adDialog.setAdInfo(info.getDialogImageUrl(), info.getScheme(), info.getDialogId());

                                DialogPopFactory.createDialogBuilder(adDialog)
                                        .setPriority(87)
                                        .setTag("ad")
                                        .build()
                                        .show();
                            }, e -> {
                                com.edu.android.common.utils.MonitorReporter.reportCategory("sell", "adDialog_show",
                                        401);
                                e.printStackTrace();
                            });

                }, e -> {
                    com.edu.android.common.utils.MonitorReporter.reportCategory("sell", "adDialog_show",
                            400);
                    e.printStackTrace();
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment already sent its leave event in onHiddenChanged, so it is not sent
        // twice here.
        if (!isHidden()) {
            onEventChannelLeave();
        }
    }

    /**
     * A login or logout refreshes every page fragment in the adapter.
     */
    private AccountDepend.AccountListener accountListener = new AccountDepend.AccountListener() {
        @Override
        public void onLogin() {
            coursePageAdapter.refreshAllFragments();
        }

        @Override
        public void onLogout() {
            coursePageAdapter.refreshAllFragments();
        }
    };

    private void onEventChannelEnter() {
        if (mCourseChannel == null) {
            return;
        }
        TeaEventSender.sendEvent("enter_category", getTeaParams());
    }

    private void onEventChannelLeave() {
        if (mCourseChannel == null) {
            return;
        }
        Map<String, Object> params = getTeaParams();
        // Stay time in milliseconds, measured on the uptime clock since intoTime.
        params.put("stay_time", SystemClock.uptimeMillis() - intoTime);
        TeaEventSender.sendEvent("leave_category", params);
    }

    private Map<String, Object> getTeaParams() {
        // Both callers check that mCourseChannel is not null before this runs. The map is new each
        // time, so the leave event can add stay_time without changing any other call.
        Map<String, Object> params = new HashMap<>();
        params.put("grade_id", mGradeId);
        params.put("grade_name", mGradeName);
        params.put("category_id", mCourseChannel.getChannelId());
        params.put("category_name", mCourseChannel.getChannelName());
        return params;
    }

}
