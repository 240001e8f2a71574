/*
 * Mutable record of one plugin's progress: package name, version, a numeric status, byte counts,
 * download time, error code, a resolution PendingIntent and an exception. StateManager keeps one
 * of these per package and copies new values onto it, so listeners see that same shared object.
 */
package com.bytedance.morpheus.core;

import android.app.PendingIntent;

public class PluginState {
    private String packageName;
    private int versionCode;
    /**
     * status and errorCode start at 0 unless set. totalBytes and bytesDownloaded default to 0
     * under Java's field rules.
     */
    private int status = 0;
    private long totalBytes;
    private long bytesDownloaded;
    private long downloadTime = 0;
    private int errorCode = 0;
    private PendingIntent resolutionIntent;
    private Exception exception;

    /**
     * Only these three fields are set here. packageName has no setter, so it stays fixed as the
     * StateManager key.
     */
    public PluginState(String packageName, int versionCode, int status) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.status = status;
    }

    /**
     * downloadTime has no getter; it shows up only in toString.
     */
    public void setDownloadTime(long downloadTime) { this.downloadTime = downloadTime; }
    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public PendingIntent getResolutionIntent() {
        return resolutionIntent;
    }

    public void setResolutionIntent(PendingIntent resolutionIntent) {
        this.resolutionIntent = resolutionIntent;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // The label reads MorpheusState, and totalBytes is printed as totalBytesToDownload.
        return "MorpheusState{" +
                "packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", status=" + status +
                ", totalBytesToDownload=" + totalBytes +
                ", bytesDownloaded=" + bytesDownloaded +
                ", downloadTime=" + downloadTime +
                ", errorCode=" + errorCode +
                ", resolutionIntent=" + resolutionIntent +
                ", exception=" + exception +
                '}';
    }
}
