/*
 * Drives coverage collection for a host app. The constructor loads host and plugin details through
 * appMessageLoad and builds a cache file path from them. dataWriteNow then appends the current
 * JaCoCo execution data to that file via jacocoDataCollect, and dataUpload hands the file and
 * plugin JSON to dataUploadUtils. The path is rebuilt whenever the device ID or app version
 * changes, so those setters should run before writing.
 */
package com.bytedance.test.codecoverage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.test.codecoverage.utils.appMessageLoad;
import com.bytedance.test.codecoverage.utils.dataUploadUtils;
import com.bytedance.test.codecoverage.utils.jacocoDataCollect;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class CodeCoverageMonitor {
    private static final String LOGTAG = "CodeCoverageMonitor";
    /**
     * Static, so all instances share it: it starts true and only dataWriteNow sets it, to false,
     * on the first failure, after which writing and uploading do nothing anywhere in the process.
     */
    private static boolean InstrumentStatus = true;
    private String DataCacheFilePath = "";
    private String DeviceID = "";
    private String AppVersion = "001";
    private boolean ReleaseMode = true;
    /**
     * Changing this after construction only changes which JSON dataUpload sends; plugin listening
     * was settled when appMessageLoad was built.
     */
    private boolean MiraMonitorStatus = true;

    private String SDCardCachePath;
    private appMessageLoad pluginMessage;

    public CodeCoverageMonitor(String SDCardCachePath, boolean ReleaseMode, Context mHostContext) {
        this.SDCardCachePath = SDCardCachePath;
        this.ReleaseMode = ReleaseMode;
        this.pluginMessage = new appMessageLoad(mHostContext);
        setDataCacheFilePath();
    }

    public CodeCoverageMonitor(String SDCardCachePath, boolean ReleaseMode, Context mHostContext, boolean MiraMonitorStatus) {
        this.SDCardCachePath = SDCardCachePath;
        this.ReleaseMode = ReleaseMode;
        this.MiraMonitorStatus = MiraMonitorStatus;
        this.pluginMessage = new appMessageLoad(mHostContext, MiraMonitorStatus);
        setDataCacheFilePath();
    }

    public void setDeviceID(String DeviceID) {
        if (!TextUtils.isEmpty(DeviceID)) {
            this.DeviceID = DeviceID;
            // Data already written stays under the old file name; only later writes and uploads
            // use the new path.
            setDataCacheFilePath();
        }
    }

    public String getDeviceID() {
        return this.DeviceID;
    }

    public void setMiraMonitorStatus(boolean MiraMonitorStatus) {
        this.MiraMonitorStatus = MiraMonitorStatus;
    }

    public boolean getMiraMonitorStatus() {
        return this.MiraMonitorStatus;
    }


    public void setAppVersion(String AppVersion) {
        if (!TextUtils.isEmpty(AppVersion)) {
            this.AppVersion = AppVersion;
            setDataCacheFilePath();
        }
    }
    
    /**
     * Example: cache path "/sdcard/cov", app "demo", version "1.2", branch "feat/x", commit "abc",
     * no device ID, release mode gives
     * "/sdcard/cov/demo___1.2___feat-x___abc___null___release.ec".
     */
    private void setDataCacheFilePath() {
        if (!SDCardCachePath.endsWith("/")) {
            SDCardCachePath = SDCardCachePath +"/";
        }
        String gitBranch = pluginMessage.getHostGitBranch().replaceAll("/","-");

        // The local copy shadows the field, so substituting "null" leaves getDeviceID returning
        // "".
        String DeviceID = this.DeviceID;
        if (DeviceID.equals("")) {
            DeviceID = "null";
        }
        String ReleaseModeFlag;
        if (!ReleaseMode) {
            ReleaseModeFlag = "debug";
        } else {
            ReleaseModeFlag = "release";
        }

        this.DataCacheFilePath = this.SDCardCachePath + pluginMessage.getHostAppName() +
                "___" + AppVersion + "___" + gitBranch + "___" + pluginMessage.getHostGitCommit() + "___" + DeviceID + "___" + ReleaseModeFlag + ".ec";
    }

    public void dataWriteNow() {
        if (InstrumentStatus) {
            try {
                jacocoDataCollect.writeCoverageData(DataCacheFilePath);
            } catch (Throwable e){
                // ClassNotFoundException means the JaCoCo runtime class is absent;
                // InvocationTargetException means getAgent itself threw. Any other throwable
                // disables collection without a log line.
                InstrumentStatus = false;
                if (e instanceof ClassNotFoundException) {
                    Log.i(LOGTAG, "There is no byteCov probes in APK！");
                }
                if (e instanceof InvocationTargetException){
                    Log.i(LOGTAG, "JacocoAgent is not start!!");
                }
            }
        }
    }

    public boolean dataUpload() {
        if (InstrumentStatus) {
            if (MiraMonitorStatus) {
                // Returns false without sending if the file does not exist yet, for example before
                // any dataWriteNow.
                return dataUploadUtils.dataFileUpload(DataCacheFilePath, this.pluginMessage.getPluginMessage2JSONString());
            }
            return dataUploadUtils.dataFileUpload(DataCacheFilePath, "{}");
        }
        return false;
    }

    public boolean getInstrumentStatus() {
        return InstrumentStatus;
    }

    public Map<String, Integer> getCoveragePluginList() {
        return pluginMessage.getCoveragePluginMessage();
    }
}
