// Stand-in for Godzilla's ANR guard (com.bytedance.platform.godzilla.anr.a_2), which works around system ANRs.
// The system bugs it works around belong to particular Android builds and devices: this plugin takes part in Godzilla's
// start and stop and handles no exception.
package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class a_2 extends BasePlugin {
    @Override
    public String getName() { return "AnrPlugin"; }
}
