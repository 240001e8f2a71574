// Stand-in for TTWebView's AppInfo (com.bytedance.lynx.webview.internal.AppInfo): the host app's ids the kernel reports with.
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private String appId;
    private String appName;
    private String deviceId;
    private String cityName;
    private String updateVersionCode;
    private String channel;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getUpdateVersionCode() { return updateVersionCode; }
    public void setUpdateVersionCode(String updateVersionCode) { this.updateVersionCode = updateVersionCode; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
}
