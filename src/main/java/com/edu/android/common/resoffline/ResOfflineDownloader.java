/*
 * Downloads the offline resources listed in the bundled res_offline.json asset into the app cache.
 * initOfflineResources parses the asset into the shared resOfflineList, which ResOfflineLocator
 * later reads, and calls downloadResource for each item marked for download whose file is not yet
 * at res_offline/<md5>/<resName>. That builds the URL from the cdn_host setting and hands
 * startDownload to c.a, which builds a download request whose callbacks pass the saved file to m.a
 * and report a res_offline_status event: 0 after success, 1 on failure, 2 when space is short and
 * 3 when m.a throws.
 */
package com.edu.android.common.resoffline;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.b.c;
import com.bytedance.geckox.utils.m;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.utils.EnvironmentUtils;
import com.edu.android.utils.logging.MonitorEvent;
import com.edu.android.utils.logging.MonitorReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.socialbase.downloader.c.p;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.downloader.g;
import com.ss.android.socialbase.downloader.downloader.t;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public class ResOfflineDownloader {
    public static final String logTag = "b";

    /**
     * Null until initOfflineResources parses the asset, then replaced on each parse; a parse that
     * throws leaves the previous value.
     */
    public static List<ResOfflineItem> resOfflineList;

    public static void initOfflineResources(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeRedirect, true, 1557).isSupported) {
            return;
        }

        // A null context skips everything and leaves resOfflineList unchanged.
        if (context == null) {
            return;
        }
        JsonReader reader = null;

        // A missing asset or malformed JSON lands in the catch below, so no download starts and
        // nothing is rethrown.
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("res_offline.json");

            reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ResOfflineItem>>() {
            }.getType();
            resOfflineList = gson.fromJson(reader, listType);
            // An empty array or a JSON null leaves nothing to do.
            if (resOfflineList != null && resOfflineList.size() > 0) {
                Logger.d(logTag, "配置文件读取完成，共有：" + resOfflineList.size() + "个资源");

                // Same folder ResOfflineLocator looks in. mkdir creates only this last element, so
                // the cache directory itself must already exist.
                File destDir = new File(EnvironmentUtils.getCacheDir(context, true), "res_offline");
                if (!destDir.exists()) {
                    destDir.mkdir();
                }

                //check and start download
                for (ResOfflineItem item : resOfflineList) {
                    if (!item.download) {
                        Logger.d(logTag, "该资源无需下载：" + "isDownload: " + item.download + " resName: " + item.resName);
                        continue;
                    }
                    // Each item gets a folder named by its md5, so items with equal md5 share one
                    // folder.
                    File savePathDir = new File(destDir, item.md5);
                    //case1: 已存在该md5资源目录
                    if (savePathDir.exists()) {
                        File resFile = new File(savePathDir, item.resName);
                        //case2：之前已成功下载过，就不再下载了
                        if (resFile.exists()) {
                            Logger.d(logTag, "下载的资源已存在：" + item.resName);
                            continue;
                        } else {//case3：未下载过，则下载
                            downloadResource(context, savePathDir, item.resName, item.md5);
                        }
                    } else {
                        //case4: 新建一个md5目录，放下载后的资源
                        savePathDir.mkdir();
                        downloadResource(context, savePathDir, item.resName, item.md5);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the JsonReader also closes the wrapped asset stream; a close failure is
            // ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void downloadResource(Context context, File savePathDir, String resName, String md5) {
        if (PatchProxy.proxy(new Object[]{context, savePathDir, resName, md5}, null, changeRedirect, true, 1558).isSupported) {
            return;
        }

        Logger.d(logTag, "开始下载，SavePath: " + savePathDir.getAbsolutePath() + " Name：" + resName);
        // The stored cdn_host is used as a prefix with no separator added, so it must end with a
        // slash for resName to become the last path segment.
        String cdnHost = PreferenceStore.getSettingPrefs(context).getString("cdn_host", "");
        if (TextUtils.isEmpty(cdnHost)) {
            cdnHost = "http://cdn.example/obj/ev-resource/";
        }
        String realUrl = cdnHost + resName;
        Logger.d(logTag, "资源的下载地址为：" + realUrl);
        // realUrl is a fresh local because cdnHost is reassigned above and so cannot be captured
        // by the lambda.
        c.a(() -> startDownload(context, realUrl, savePathDir, resName, md5));

    }

    private static void startDownload(Context context, String realUrl, File savePathDir, String resName, String md5) {
        if (PatchProxy.proxy(new Object[]{context, realUrl, savePathDir, resName, md5}, null, changeRedirect, true, 1559).isSupported) {
            return;
        }

        // The lambdas route space queries to getRequiredSpace and onSpaceNotEnough, and the
        // callback below captures savePathDir and resName to find the saved file again.
        g.b(context).b(realUrl)//添加地址
                .a(2).d(true).c(true)
                .a((t) (size, chunkCount) -> getRequiredSpace(size, chunkCount))
                .c(savePathDir.getAbsolutePath())//设置目录
                .a((byteAvailable, byteRequired, spaceCheck) -> onSpaceNotEnough(byteAvailable, byteRequired, spaceCheck))
                .a(resName)//设置名称
                .e(md5)//设置MD5校验
                .b(new com.ss.android.socialbase.downloader.c.b() {
                    // Patch redirect for the callback methods, separate from the outer class's
                    // field.
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeRedirect, false, 1561).isSupported) {
                            return;
                        }
                        Logger.d(logTag, "资源下载成功，entityName: " + downloadInfo.h() + " pathFileNum：" + savePathDir.listFiles().length);
                        try {
                            // The saved file and its folder go to m.a; any exception there,
                            // including a missing file, is reported as status 3.
                            InputStream is = new FileInputStream(new File(savePathDir, resName));
                            m.a(is, savePathDir.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                JSONObject jsonLog = new JSONObject().put("res_offline_status", 3);
                                JSONObject category = new JSONObject();
                                category.put("entity_name", downloadInfo.h());
                                category.put("path_file_num", savePathDir.listFiles().length);
                                MonitorReporter.INSTANCE.report("res_offline", MonitorEvent.Builder.Companion.create("res_offline_status").setCategory(jsonLog).setExtra(category).build());
                            } catch (Exception ne) {
                                e.printStackTrace();
                            }
                        }

                        // Status 0 is sent whether or not m.a succeeded, so a failed m.a produces
                        // a status 3 report followed by a status 0 report; errors building this
                        // report are dropped.
                        try {
                            JSONObject jsonLog = new JSONObject().put("res_offline_status", 0);
                            JSONObject category = new JSONObject();
                            category.put("entity_name", downloadInfo.h());
                            category.put("path_file_num", savePathDir.listFiles().length);
                            MonitorReporter.INSTANCE.report("res_offline", MonitorEvent.Builder.Companion.create("res_offline_status").setCategory(jsonLog).setExtra(category).build());
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException baseException) {
                        if (PatchProxy.proxy(new Object[]{downloadInfo, baseException}, this, changeRedirect, false, 1562).isSupported) {
                            return;
                        }
                        Logger.d(logTag, "资源下载失败，entityName: " + downloadInfo.h() + " pathFileNum：" + savePathDir.listFiles().length + " errorMsg: " + baseException.getErrorMessage());

                        // Status 1 carries the downloader's error code and message along with the
                        // entity name and file count; a failure building the report is silently
                        // dropped.
                        try {
                            JSONObject jsonLog = new JSONObject().put("res_offline_status", 1);
                            JSONObject category = new JSONObject();
                            category.put("entity_name", downloadInfo.h());
                            category.put("error_code", baseException.getErrorCode());
                            category.put("error_msg", baseException.getErrorMessage());
                            category.put("path_file_num", savePathDir.listFiles().length);
                            MonitorReporter.INSTANCE.report("res_offline", MonitorEvent.Builder.Companion.create("res_offline_status").setCategory(jsonLog).setExtra(category).build());
                        } catch (Exception e) {
                        }
                    }

                })
                .a(EnqueueType.ENQUEUE_TAIL)
                .n();//执行
    }

    //空间不足要如何处理
    private static boolean onSpaceNotEnough(long byteAvailable, long byteRequired, p spaceCheck) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{byteAvailable, byteRequired, spaceCheck}, null, changeRedirect, true, 1560);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Logs and reports status 2 with both byte counts, then returns false in every case since
        // resourceExist is never changed.
        boolean resourceExist = false;
        Logger.d(logTag, "空间不足，byteAvailable: " + byteAvailable + " byteRequired：" + byteRequired);
        try {
            JSONObject jsonLog = new JSONObject().put("res_offline_status", 2);
            JSONObject category = new JSONObject();
            category.put("byte_available", byteAvailable);
            category.put("byte_required", byteRequired);
            MonitorReporter.INSTANCE.report("res_offline", MonitorEvent.Builder.Companion.create("res_offline_status").setCategory(jsonLog).setExtra(category).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceExist;
    }

    /**
     * Ignores both arguments and returns 500 for any input; size 1048576 with 4 chunks still
     * yields 500.
     */
    private static long getRequiredSpace(int size, int chunkCount) {
        return 500L;
    }

    /**
     * Patch redirect passed to each PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeRedirect;
}
