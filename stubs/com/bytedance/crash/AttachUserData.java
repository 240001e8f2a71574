// Stand-in for the crash SDK's AttachUserData (com.bytedance.crash.AttachUserData): extra fields added to a crash report.
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
