/*
 * Shows the crash tips layout and reports one crash event, chosen from the launching intent. Five
 * seconds later it clears app data, unless the activity is destroyed first. Back presses are
 * ignored, and onStop goes through CrashTipsStopInsert, which calls back into stopSuper.
 */
package com.edu.android.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.crash.CrashType;
import com.bytedance.router.annotation.RouteUri;
import com.edu.android.common.crash.NativeCrashHelper;
import com.edu.android.common.crash.SerialCrashReporter;
import com.edu.android.daliketang.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 崩溃提示页面，根据crashType上报崩溃信息。
 */
@RouteUri("//crash/tips")
public class CrashTipsActivity extends BaseActivity {

    private TextView crashTipsView;
    /**
     * Kept so onDestroy can cancel the pending timer; once it is disposed, clearAppData is never
     * reached.
     */
    private Disposable countdownDisposable;

    @Override
    public void onPrepare() {
        setContentView(R.layout.crash_tips_act);
    }

    @Override
    public void initViews() {
        crashTipsView = (TextView)findViewById(R.id.crashTips);
    }

    @Override
    public void initData2() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean shouldLoadData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Only an exact match with the native type name reports NATIVE. A missing or any other
            // crashType reports LAUNCH.
            if (TextUtils.equals(intent.getStringExtra("crashType"), CrashType.NATIVE.getName())) {
                //上报native crash信息
                SerialCrashReporter.uploadCrashEvent(CrashType.NATIVE);
            } else {
                //上报启动crash信息
                SerialCrashReporter.uploadCrashEvent(CrashType.LAUNCH);
            }
        }
        //5秒后执行清理
        countdownDisposable = Observable.timer(5L, TimeUnit
                .SECONDS).subscribeOn(Schedulers.io()).subscribe(seconds -> onCountdownTick(seconds));
        return false;
    }

    private static void onCountdownTick(Long seconds) throws Exception {
        // Observable.timer emits the single value 0L after its delay, so this check passes on that
        // one emission.
        if (seconds == 0) {
            NativeCrashHelper.clearAppData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Leaving out the super call keeps the back key from closing this page.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onStop() {
        CrashTipsStopInsert.afterStop(this);
    }

    /**
     * Must be called by the stop helper, because the framework requires super.onStop to run during
     * onStop.
     */
    public void stopSuper() {
        super.onStop();
    }
}
