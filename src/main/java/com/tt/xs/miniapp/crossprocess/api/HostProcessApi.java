/*
 * Static wrappers that the mini-app process uses to ask the host process for session,
 * install-state, location and stored-preference work. Each packs its arguments into a
 * CrossProcessDataEntity under fixed string keys and sends it by event name through
 * CrossProcessCaller. Methods that need an answer use callSync and read the reply by key.
 * Fire-and-forget or streamed results use callAsync, and any reply goes to the supplied
 * ProcessRequest. The key names must match what the host-side handler for each event reads and
 * writes.
 */
package com.tt.xs.miniapp.crossprocess.api;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;
import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.caller.CrossProcessCaller;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

public class HostProcessApi {
    /**
     * 宿主进程获取微应用sessionId
     *
     * @return mina session id
     */
    @WorkerThread
    @MiniAppProcess
    public static String getPlatformSession(@NonNull String miniAppId) {
        // callSync waits for the host's reply, which is why this method is marked @WorkerThread.
        CrossProcessDataEntity entity = CrossProcessCaller.callSync("getPlatformSession",
                CrossProcessDataEntity
                        .Builder.create()
                        .put("miniAppId", miniAppId)
                        .build());
        // A missing reply entity gives null rather than an exception, so callers must handle a
        // null session.
        return entity != null ? entity.getString("platformSession") : null;
    }

    /**
     * 宿主进程保存微应用sessionId
     *
     * @param platformSession 微应用的sessionId
     */
    @AnyThread
    @MiniAppProcess
    public static void savePlatformSession(@NonNull String platformSession,@NonNull String miniAppId)
    {
        // The null ProcessRequest means no reply is waited for or delivered; the save is
        // fire-and-forget.
        CrossProcessCaller
                .callAsync("savePlatformSession",
                        CrossProcessDataEntity
                                .Builder.create()
                                .put("miniAppId", miniAppId)
                                .put("platformSession", platformSession)
                                .build(),
                        null);
    }

    @WorkerThread
    @MiniAppProcess
    public static boolean checkHostDownloadInstallApp(@NonNull String miniAppId, @NonNull String miniAppVersion) {
        CrossProcessDataEntity resultEntity;
        boolean result = false;

        resultEntity = CrossProcessCaller.callSync("checkHostDownloadInstallApp",
                CrossProcessDataEntity
                        .Builder.create()
                        .put("miniAppId", miniAppId)
                        .put("miniAppVersion", miniAppVersion)
                        .build());

        // Without a reply, or without the result key in it, the answer stays false; for example, a
        // host that returns no entity makes this report false.
        if (resultEntity != null) {
            result = resultEntity.optBoolean("checkHostDownloadInstallResult", false);
        }
        return result;
    }

    /**
     * The payload is empty; the host fills in the location and answers only through
     * processRequest.
     */
    public static void getLocation(@NonNull ProcessRequest processRequest) {
        CrossProcessCaller
                .callAsync("getLocation",
                        CrossProcessDataEntity
                                .Builder.create()
                                .build(),
                        processRequest);
    }

    @AnyThread
    @MiniAppProcess
    public static void observeHostDownloadInstallApp(@NonNull String miniAppId, @NonNull String miniAppVersion,
                                                     @NonNull ProcessRequest processRequest) {
        // Any reply reaches the caller through processRequest rather than a return value, so this
        // can run on any thread.
        CrossProcessCaller
                .callAsync("observeHostDownloadInstallApp",
                        CrossProcessDataEntity
                                .Builder.create()
                                .put("miniAppId", miniAppId)
                                .put("miniAppVersion", miniAppVersion)
                                .build(),
                        processRequest);
    }

    @MiniAppProcess
    public  static void saveSpData(String fileName,String key,String value){
        // Uses callSync but drops the reply, so the caller cannot tell whether the host stored the
        // value.
        CrossProcessCaller
                .callSync("saveSpData", CrossProcessDataEntity.Builder
                 .create().put("sp_data_key",key).put("sp_data_file",fileName).put("sp_data_value",value).build());
    }
}
