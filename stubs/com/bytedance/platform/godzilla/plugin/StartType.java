// Stand-in for Godzilla's StartType (com.bytedance.platform.godzilla.plugin.StartType): what a start call does.
package com.bytedance.platform.godzilla.plugin;

public enum StartType {
    /** Puts Godzilla's uncaught-exception handler in front again (after other SDKs set theirs). */
    REGISTER_EXCEPTION
}
