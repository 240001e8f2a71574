/*
 * Base for one page on the cached engine "flutter_cache_id": pushRoute2 pushes getRoute() onto
 * that engine's navigator, waiting up to 5 seconds for readiness if needed, and popRoute2 pops
 * only after a push. While attached, the page samples MemoryUtils.getTotalPssMemory every 10
 * seconds and skips samples while paused; onLeave stops sampling and reports. FlutterPageManager
 * calls attach, onCreate and pushRoute2 on push, and onLeave, popRoute2 and onHide on pop.
 */
package com.edu.flutter_biz.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.apm.b_2;
import com.bytedance.common.utility.Logger;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.FlutterDepend;
import com.edu.android.utils.MemoryUtils;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class FlutterPage implements PageRouteProvider {

    /**
     * Set in attach; reportStayDuration measures whole seconds from this time.
     */
    private long enterTimeMillis;

    private int memorySampleIntervalSeconds = 10;

    /**
     * Set when a push is attempted with Flutter ready, so a page whose push never ran does not pop
     * another page's route.
     */
    private boolean routePushed = false;

    /**
     * Zero means not yet sampled; the first sample sets both baseline and peak.
     */
    int memoryBaseline = 0;

    int memoryPeak = 0;

    Disposable memoryTimer;

    /**
     * Written by lifecycle calls and read on the interval's thread in sampleMemory.
     */
    volatile boolean paused = false;

    private Disposable routeSubscription;

    public void onCreate(@Nullable Bundle savedInstance) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void attach(Activity activity) {
        enterTimeMillis = System.currentTimeMillis();
        startMemorySampling();
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onLeave() {
        stopMemorySampling();
        //report memory growth and stay duration
        reportStayDuration();
    }

    public void onDestroy() {

    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void popRoute2() {
        // Cancelling a pending readiness wait first stops a late ready signal from pushing a route
        // after the page has been popped.
        if (routeSubscription != null && !routeSubscription.isDisposed()) {
            routeSubscription.dispose();
        }

        if (FlutterEngineCache.getInstance().get("flutter_cache_id") != null && routePushed) {
            FlutterEngineCache.getInstance().get("flutter_cache_id").getNavigationChannel().popRoute();
        }
    }

    public void pushRoute2() {

        FlutterDepend flutterDepend = ModuleLocator.getInstance(FlutterDepend.class);
        if (flutterDepend == null) {
            Logger.e("flutter", "flutter depend can't be null");
            return;
        }

        // When Flutter is not ready, each true item from the depend's observable pushes the route
        // and a false item pushes nothing; no item within 5000 ms ends in a timeout error that is
        // logged.
        if (!flutterDepend.isFlutterReady()) {
            routeSubscription = flutterDepend.getFlutterObservable()
                    .timeout(5000L, TimeUnit.MILLISECONDS)
                    .subscribe(
                            this::onRouteReady,
                            FlutterPage::logRouteError
                    );
        } else {
            routePushed = true;
            if (FlutterEngineCache.getInstance().get("flutter_cache_id") != null) {
                FlutterEngineCache.getInstance().get("flutter_cache_id").getNavigationChannel().pushRoute(getRoute());
            }
        }

    }

    private void onRouteReady(Boolean flutterReady) throws Exception {
        if (flutterReady == true) {
            routePushed = true;
            if (FlutterEngineCache.getInstance().get("flutter_cache_id") != null) {
                FlutterEngineCache.getInstance().get("flutter_cache_id").getNavigationChannel().pushRoute(getRoute());
            }
        }
    }

    private static void logRouteError(Throwable throwable) throws Exception {
        Logger.e("flutter", "flutter push route error " + throwable);
        com.bytedance.article.common.monitor.stack.b.a(throwable);
    }

    public synchronized int getMemoryGrowth() {
        // Growth is peak minus baseline; for example, baseline 150000 and peak 162000 give 12000,
        // while no baseline yet or no rise gives 0.
        if (memoryBaseline > 0 && memoryPeak > memoryBaseline) {
            return (memoryPeak - memoryBaseline);
        }

        return 0;
    }

    public void startMemorySampling() {
        // Stopping first means a repeated call restarts the timer instead of running two timers.
        stopMemorySampling();
        // The initial delay of 0 takes the first sample, which fixes the baseline, right away;
        // errors go to ignoreError.
        memoryTimer = Observable.interval(0L, memorySampleIntervalSeconds, TimeUnit.SECONDS)
                .subscribe(this::onMemorySample, FlutterPage::ignoreError);
    }

    private void onMemorySample(Long aLong) throws Exception {
        sampleMemory();
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    public void stopMemorySampling() {
        if (memoryTimer != null && !memoryTimer.isDisposed()) {
            memoryTimer.dispose();
            memoryTimer = null;
        }
    }

    public synchronized void sampleMemory() {
        // Paused time neither sets the baseline nor raises the peak.
        if (paused) {
            return;
        }

        if (memoryBaseline == 0) {
            memoryBaseline = MemoryUtils.getTotalPssMemory();
            memoryPeak = memoryBaseline;
        } else {
            int current = MemoryUtils.getTotalPssMemory();

            if (memoryPeak < current) {
                memoryPeak = current;
            }
        }
    }

    public void reportStayDuration() {
        int mem_incr = getMemoryGrowth();

        // A page with an empty route reports nothing; the memory key "mem_" + route is added only
        // when growth is above zero.
        if (!TextUtils.isEmpty(getRoute())) {
            String stay_key = getRoute() + "_stay_duration";

            try {
                JSONObject jsonObject = new JSONObject();
                if (mem_incr > 0) {
                    jsonObject.put("mem_" + getRoute(), mem_incr);
                }
                // Integer division gives whole seconds; for example, 65400 ms becomes 65.
                jsonObject.put(stay_key, (System.currentTimeMillis() - enterTimeMillis) / 1000);

                b_2.a("flutter_performance", null, jsonObject, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
