// Stand-in for the device-security SDK's client (com.bytedance.mobsec.metasec.ml.b, obfuscated name): it is told the
// device and install ids and the scenes to report. No security service is rebuilt; the client keeps what it is told.
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final String appId;
    private String deviceId = "";
    private String installId = "";
    private String sessionToken = "";
    private final List<String> reportedScenes = new ArrayList<>();

    b(String appId) {
        this.appId = appId;
    }

    /** the device id */
    public void b(String id) {
        deviceId = id == null ? "" : id;
    }

    /** the install id */
    public void c(String id) {
        installId = id == null ? "" : id;
    }

    /** the session token */
    public void d(String token) {
        sessionToken = token == null ? "" : token;
    }

    /** reports a scene, e.g. "cold_start" */
    public synchronized void a(String scene) {
        reportedScenes.add(scene);
    }
}
