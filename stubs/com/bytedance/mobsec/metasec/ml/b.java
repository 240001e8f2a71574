// Stand-in for the security SDK's manager (com.bytedance.mobsec.metasec.ml.b), whose risk checks report to the maker's
// server, which can't be had: it keeps the device and install ids and the scenes reported (such as "cold_start").
package com.bytedance.mobsec.metasec.ml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    public final String appId;
    private volatile String deviceId;
    private volatile String installId;
    private final List<String> scenes = new CopyOnWriteArrayList<>();

    b(String appId) { this.appId = appId; }

    public void b(String value) { deviceId = value; }

    public void c(String value) { installId = value; }

    public void a(String scene) { scenes.add(scene); }

    public String getDeviceId() { return deviceId; }

    public String getInstallId() { return installId; }

    public List<String> getScenes() { return scenes; }
}
