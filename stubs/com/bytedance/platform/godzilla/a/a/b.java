// Stand-in for Godzilla's launch-safe plugin under its obfuscated name (com.bytedance.platform.godzilla.a.a.b): the
// LaunchSafePlugin, configured through the app's a_2 (rules, clear delay, crash threshold, rule-matched and crash-recorded callbacks).
package com.bytedance.platform.godzilla.a.a;

import com.bytedance.platform.godzilla.launchsafe.CrashRule;
import com.bytedance.platform.godzilla.launchsafe.LaunchSafePlugin;

import java.util.ArrayList;
import java.util.List;

public class b extends LaunchSafePlugin {
    public b(final a_2 config) {
        super(new LaunchSafeConfig() {
            @Override
            public List<CrashRule> getCrashRules() {
                List<c> rules = config.a();
                return rules != null ? new ArrayList<CrashRule>(rules) : new ArrayList<CrashRule>();
            }

            @Override
            public long getClearDelay() { return config.b(); }

            @Override
            public int getCrashThreshold() { return config.c(); }

            @Override
            public void onCrashRuleMatched(CrashRule crashRule, String key, int crashCount) {
                if (crashRule instanceof c) config.a((c) crashRule, key, crashCount);
            }

            @Override
            public void onCrashRecorded(String key, int crashCount) { config.a(key, crashCount); }
        });
    }

    public interface a_2 {
        List<c> a();

        long b();

        int c();

        void a(String key, int crashCount);

        void a(c rule, String key, int crashCount);
    }
}
