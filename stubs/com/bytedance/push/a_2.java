// Stand-in for the push SDK (com.bytedance.push and its com.ss.android message classes): no push server is reached;
// the concrete push service receives a message as an Intent and the app shows it. Only the members the app calls.
package com.bytedance.push;

/** The app's identity as the push service sees it. */
public class a_2 {
    public int aid;
    public String appName;
    public int versionCode;
    public String channel;
    public String version;
    public int updateVersionCode;

    public void a(int aid) { this.aid = aid; }
    public void a(String appName) { this.appName = appName; }
    public void b(int versionCode) { this.versionCode = versionCode; }
    public void b(String channel) { this.channel = channel; }
    public void c(String version) { this.version = version; }
    public void c(int updateVersionCode) { this.updateVersionCode = updateVersionCode; }
}
