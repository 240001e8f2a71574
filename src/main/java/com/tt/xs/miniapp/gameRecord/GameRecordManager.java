/*
 * Holds one process-wide recorder manager that creates a fresh GameRecordImpl for each recording
 * and forwards stop, pause, resume and duration requests to it. init must run first, since the
 * static context it stores is read by both this class and GameRecordImpl. File paths for
 * recordings are built inside the context's temp directory.
 */
package com.tt.xs.miniapp.gameRecord;

import android.util.Log;

import com.lanrotec.HeliumApp;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.IOException;

public class GameRecordManager {
    /**
     * Static, so every GameRecordImpl reads the context set by the latest init through
     * getInstance().getContext().
     */
    private static MiniAppContext context;
    private GameRecordImpl recorder;
    private boolean started = false;
    private HeliumApp heliumApp;

    private GameRecordManager() {
    }

    /**
     * Lazily created on first getInstance() through class initialization of the holder.
     */
    private static final class InstanceHolder {
        private static final GameRecordManager INSTANCE = new GameRecordManager();
    }

    public static GameRecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public MiniAppContext getContext(){
       return context;
    }

    /**
     * Replaces the context and drops any current recorder reference without stopping it.
     */
    public void init(HeliumApp heliumApp, MiniAppContext _context) {
        this.heliumApp = heliumApp;
        context = _context;
        recorder = null;
    }

    /**
     * Asks any previous recorder to stop, then records with a new instance into shareVideo.mp4 in
     * the temp directory.
     */
    public synchronized void startRecord(GameRecordImpl.RecordCallback callback, long presentationTimeUs, int flags, RecordParams params, RecordStateListener stateListener) {

        if (recorder != null) {
            // The new call's callback is handed to the old recorder, so it may receive that
            // recorder's stop result or NOT_START_RECORD.
            recorder.stopRecord(callback);// stop the previous recorder
        }

        recorder = new GameRecordImpl(heliumApp, stateListener);

        if (!recorder.isIdle()) {
            if (callback != null) {
                callback.onStart(StartCallback.CallbackType.HAS_START_RECORD, null);
            }
            return;
        }

        // getShareVideoPath returns "" on failure, which GameRecordImpl.startRecord rejects as
        // ILLEGAL_VIDEO_PATH.
        recorder.setVideoPath(getShareVideoPath());

        recorder.startRecord(callback, presentationTimeUs, flags, params);
    }

    /**
     * Resolves the temp directory's canonical path and appends the file name; on IOException it
     * logs and returns "".
     */
    public static String getShareVideoPath() {
        try {
            return context.getFileManager().getTempDir().getCanonicalPath() + File.separator + "shareVideo.mp4";
        } catch (IOException e) {
            AppBrandLogger.stacktrace(Log.ERROR, "GameRecordManager", e.getStackTrace());
        }
        return "";
    }

    public static String getMergedVideoPath() {
        try {
            return context.getFileManager().getTempDir().getCanonicalPath() + File.separator + "merged.mp4";
        } catch (IOException e) {
            AppBrandLogger.stacktrace(Log.ERROR, "GameRecordManager", e.getStackTrace());
        }
        return "";
    }


    /**
     * Reports NOT_START_RECORD itself when there is no recorder or it is not in the recording
     * state.
     */
    public synchronized void stopRecord(GameRecordImpl.RecordCallback callback) {
        if (recorder == null || !recorder.isRecording()) {
            if (callback != null) {
                callback.onStop(StopCallback.CallbackType.NOT_START_RECORD, null);
            }
            return;
        }

        recorder.stopRecord(callback);
    }

    /**
     * Not synchronized; it forwards to whichever recorder is current and does nothing when there
     * is none.
     */
    public void toggleRecordState(boolean pause) {
        AppBrandLogger.i("GameRecordManager", "[toggleRecordState]:", pause);
        if (recorder != null){
            if (pause){
                recorder.pause();
            } else {
                recorder.resume();
            }
        }
    }

    /**
     * Returns 0 when no recorder has been created since the last init.
     */
    public long getRecordDuration() {

        if (recorder != null) {
            return recorder.getRecordDuration();
        }

        return 0;
    }
}
