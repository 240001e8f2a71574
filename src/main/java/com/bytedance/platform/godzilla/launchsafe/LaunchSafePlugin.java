/*
 * Guards app start-up against repeated crashes, acting only when GeckoConfig.isMainProcess reports
 * true. start schedules stop on the main looper after config.getClearDelay(), and stop clears all
 * recorded counts. Counts therefore build up only across launches that crash before the delay
 * expires. handleCrash records each uncaught exception and, once the total reaches the threshold,
 * offers it to every CrashRule, reporting matches to config.
 */
package com.bytedance.platform.godzilla.launchsafe;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.platform.godzilla.utils.GeckoConfig;
import com.bytedance.platform.godzilla.common.Logger;

import java.util.List;

/**
 * 启动异常防护
 */
public class LaunchSafePlugin extends com.bytedance.platform.godzilla.plugin.BasePlugin {
    private Application application;
    private LaunchSafeConfig config;
    /**
     * Bound to the main looper at construction, so the delayed stop runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LaunchSafePlugin(LaunchSafeConfig launchSafeConfig) {
       if(launchSafeConfig==null) throw  new NullPointerException("LaunchSafeConfig is null");
       this.config=launchSafeConfig;

    }

    @Override
    public void init(Application application) {
        if (!GeckoConfig.isMainProcess(application)) {
            return;
        }

        // The base init and the application field are only set in the main process.
        super.init(application);

        this.application = application;
    }

    @Override
    public void start() {
        if (!GeckoConfig.isMainProcess(application)) {
            return;
        }

        super.start();
        // Clears the recorded crashes once the configured delay has passed
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, config.getClearDelay());
    }

    @Override
    public void stop() {
        if (!GeckoConfig.isMainProcess(application)) {
            return;
        }

        super.stop();
        CrashRecord.getInstance(application).clear();
    }

    @Override
    public boolean onUncaughtException(Thread thread, Throwable exception) {
        if (!GeckoConfig.isMainProcess(application)) {
            return false;
        }

        return handleCrash(thread, exception);
    }

    private boolean handleCrash(Thread thread, Throwable exception) {
        if (!GeckoConfig.isMainProcess(application) || thread == null || exception == null) {
            return false;
        }

        // Recording comes first, so the threshold check counts this crash. With a threshold of 3,
        // the first two crashes return early and the third goes on to the rules.
        CrashRecord.getInstance(application).recordCrash(thread, exception);

        if(CrashRecord.getInstance(application).getTotalCrashCount() < config.getCrashThreshold()){
            Logger.debug("LaunchSafePlugin", "Current user crash less than " + config.getCrashThreshold());
            return false;
        }

        int crashCount = CrashRecord.getInstance(application).getCrashCount(thread, exception);
        // Reported only once the threshold is reached, with the count that already includes this
        // crash.
        config.onCrashRecorded(CrashRecord.buildKey(thread, exception),crashCount);
        // The loop does not stop at the first match, so several rules may each run their handler
        // for one crash.
        for (CrashRule crashRule : config.getCrashRules()) {

            if (crashRule.handle(exception, thread, crashCount)) {
                config.onCrashRuleMatched(crashRule,CrashRecord.buildKey(thread, exception),crashCount);
            }

        }
        // Returns false on every path, whether or not a rule handled the crash.
        return false;
    }

    @Override
    public String getName() {
        return "LaunchSafePlugin";
    }

    @Override
    public boolean handlesUncaughtException() {
        return true;
    }


    public interface LaunchSafeConfig {
        List<CrashRule> getCrashRules();

        /**
         * Used directly as the postDelayed delay, so it is in milliseconds.
         */
        long getClearDelay();

        int getCrashThreshold();

        void onCrashRuleMatched(CrashRule crashRule, String key, int crashCount);

        void onCrashRecorded(String key, int crashCount);
    }
}
