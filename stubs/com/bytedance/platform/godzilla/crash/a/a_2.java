// Stand-in for Godzilla's crash guard a_2 (com.bytedance.platform.godzilla.crash.a.a_2), which catches known system-bug crashes.
// The system bugs it works around belong to particular Android builds and devices: this plugin takes part in Godzilla's
// start and stop and handles no exception.
package com.bytedance.platform.godzilla.crash.a;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class a_2 extends BasePlugin {
    @Override
    public String getName() { return "SystemCrashPlugin"; }
}
