// Stand-in for the crash SDK's ICommonParams (com.bytedance.crash.ICommonParams): the app's common fields for crash reports.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    Map<String, Object> getCommonParams();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    String getSessionId();

    String getDeviceId();

    long getUserId();
}
