// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.RetryStatus;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a download is and how far it got; the downloader fills it in, the getters keep the names the app calls. */
public class DownloadInfo {
    public int id;
    public String name;
    public String url;
    public String savePath;
    public String mimeType;
    public String md5;
    public List<String> backupUrls = new ArrayList<>();
    public List<String> forbiddenUrls;
    public int curBackupUrlIndex = -1;
    public volatile long curBytes;
    public volatile long totalBytes;
    public long startTime;
    public long downloadTime;
    public int retryCount;
    public int curRetryTime;
    public boolean needRetry;
    public boolean force;
    public boolean onlyWifi;
    public String headConnectionErrorMsg;

    public int g() { return id; }
    public String h() { return name; }
    public String j() { return url; }
    public String k() { return savePath; }
    /** The target file's path. */
    public String n() { return new File(savePath, name).getAbsolutePath(); }
    public String A() { return md5; }
    public String c() { return headConnectionErrorMsg; }
    public long aj() { return curBytes; }
    public long al() { return totalBytes; }
    public long aI() { return downloadTime; }
    public String an() { return "unknown"; }
    public boolean v() { return onlyWifi; }
    public boolean as() { return false; }
    public boolean t() { return false; }
    public int bg() { return 1; }
    public boolean ag() { return force; }
    public int E() { return retryCount; }
    public int av() { return curRetryTime; }
    public boolean at() { return needRetry; }
    public boolean Z() { return false; }
    public boolean o() { return false; }
    public boolean aa() { return false; }
    public boolean K() { return curBackupUrlIndex >= 0; }
    public List<String> aO() { return backupUrls.isEmpty() ? null : backupUrls; }
    public int s() { return curBackupUrlIndex; }
    public List<String> I() { return forbiddenUrls; }
    /** The backup URL in use, or null. */
    public String L() { return curBackupUrlIndex >= 0 ? backupUrls.get(curBackupUrlIndex) : null; }
    public RetryStatus aC() { return curRetryTime > 0 ? RetryStatus.DONE : RetryStatus.NONE; }
    public RetryStatus ak() { return RetryStatus.NONE; }
    public RetryStatus aD() { return RetryStatus.NONE; }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url=" + url + ", " + curBytes + "/" + totalBytes + "}";
    }
}
