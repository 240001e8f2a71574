/*
 * Runs one background pre-edit at a time on a recorded game share video through MediaEditor, and
 * lets a later share step collect the result. preEdit clips the source to the requested ranges,
 * picks a speed and transition from the effect settings, starts the task and stores its source
 * path, task id, output path and listener. The editor callback forwards results, updates progress
 * and clears that stored state. getPreEditResult either waits for a running task behind a loading
 * dialog with a timeout, or returns an existing output file at once. stopPreEditTask and
 * resetPreEditFile cancel the task or delete its output.
 */
package com.tt.xs.miniapp.gameRecord;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.edu.android.daliketang.R;
import com.tt.xs.miniapp.media.api.EditorCallback;
import com.tt.xs.miniapp.media.edit.MediaEditor;
import com.tt.xs.miniapp.util.ThreadUtil;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.dialog.DialogFactory;
import com.tt.xs.miniapphost.util.BridgeResults;
import com.tt.xs.miniapphost.util.UIUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏分享视频预处理
 */
public enum PreEditManager {
    //单实例
    INSTANCE;

    public static final String TAG = "PreEditManager";
    public static final String OUTPUT_FILE_NAME = "preEditedShareVideo.mp4";

    /**
     * Settings are loaded lazily by the getters below and kept once they are non-null; the effect,
     * timeLimit and loadingLimit keys are read from them.
     */
    private JSONObject mAbSettings;
    //滤镜类型
    private String mFilterType = "0";

    /**
     * Set only when MediaEditor returns a non-negative task id, and cleared by clearCurMembers on
     * completion, error or cancel, so a non-null value marks a running task.
     */
    private Pair<String /*videoPath*/, Integer /*taskId*/> mCurTask;
    private String mCurOutVideo;
    //监听过度的进行预处理的不同阶段状态
    private EditorCallback mediaEditListener;
    //延迟等待预处理完成的回调
    private PreEditResultCallback mCallback;
    private Dialog mLoadingDialog;
    private float mProgress;
    //在分享准备等待时，是否应用了滤镜（预处理完成）
    private boolean mHasApplyFilter;

    /**
     * 对视频进行过度的预处理
     *
     * @param inputVideo    原始输入视频路径
     * @param videoRangeArr 需要保留的视频区间
     * @param listener      外接监听回调
     */
    public void preEdit(String inputVideo, JSONArray videoRangeArr, EditorCallback listener) {
        JSONObject effectConfig = getEffectConfig();
        if (effectConfig == null) {
            if (listener != null) {
                listener.onError(-1006, "effect not config,may be not the target user");
            }
            return;
        }
        // A new request replaces any running task, so only one task's callbacks and output path
        // are tracked at a time.
        if (isEditing() || isVideoEditing(inputVideo)) {
            stopPreEditTask();
        }
        //当前保留片段数量
        int appendVideoNum = videoRangeArr.length();
        // The filter type is "2" for more than one kept range and "1" otherwise; it is updated
        // before the duration check, so an invalid file still changes it.
        if (appendVideoNum > 1) {
            mFilterType = "2";
        } else {
            mFilterType = "1";
        }

        //视频的source区间：保留区间写入，视频时长记录
        int[] videoRange = new int[appendVideoNum * 2];
        int sourceDuration = MediaEditor.getVideoDuration(inputVideo); //单位毫秒
        // Zero or negative duration is treated as an unreadable file and reported with -1001
        // before any task starts.
        if (sourceDuration <= 0) {
            if (listener != null) {
                listener.onError(-1001, "invalid video file");
            }
            return;
        }
        int sumTime = 0;
        for (int i = 0; i < appendVideoNum; i++) {
            JSONArray videoSlipRange = videoRangeArr.optJSONArray(i);
            int startTime = videoSlipRange.optInt(0);
            int endTime = videoSlipRange.optInt(1);
            // Each range is clamped into the source, in milliseconds. For example, with an 8000 ms
            // source, [-200, -1] becomes [0, 8000], and [5000, 3000] becomes [5000, 5000], a
            // zero-length clip.
            startTime = startTime < 0 ? 0 : startTime;
            endTime = endTime == -1 || endTime > sourceDuration ? sourceDuration : endTime;
            endTime = startTime > endTime ? startTime : endTime;
            videoRange[2 * i] = startTime;
            videoRange[2 * i + 1] = endTime;
            AppBrandLogger.d(TAG, "videoRange: " + videoRange[2 * i] + " : " + videoRange[2 * i + 1]);
            //单位Ms
            sumTime += videoRange[2 * i + 1] - videoRange[2 * i];
        }

        // The speed setting is a JSON array of [startSec, endSec, speed] rows. The first row whose
        // window contains the total kept time wins, and an endSec of -1 leaves the window open
        // above. For example, sumTime 45000 with row [30, 60, 1.5] gives 45000 >= 30000 and <=
        // 60000, so speed is 1.5.
        String transition = effectConfig.optString("transition");
        String speedStr = effectConfig.optString("speed");
        float speed = 1.0f;
        try {
            JSONArray speedArray = new JSONArray(speedStr);
            for (int i = 0; i < speedArray.length(); i++) {
                JSONArray jsonArray = speedArray.optJSONArray(i);
                int startTime = jsonArray.optInt(0);
                int endTime = jsonArray.optInt(1);
                if ((sumTime >= startTime * 1000 && (sumTime <= endTime * 1000 || endTime == -1))) {
                    speed = (float) jsonArray.optDouble(2);
                    break;
                }
            }
        } catch (JSONException e) {
            AppBrandLogger.eWithThrowable(TAG, "", e);
        }

        AppBrandLogger.d(TAG, "preEdit: source Range Total Duration: " + sumTime + "ms, speed = " + speed + ", transition: " + transition);
        //异步操作，listener回调会延迟
        String outputVideo = createOutputPath(inputVideo);
        int taskId = MediaEditor.startPreEdit(inputVideo, outputVideo, videoRange, speed, transition, new EditorCallback() {
            @Override
            public void onError(int errNum, String errMsg) {
                AppBrandLogger.d(TAG, "onFail: " + errMsg);
                MediaEditor.reportPreEditResult(errNum, 0L);
                if (listener != null) {
                    listener.onError(errNum, errMsg);
                }
                // A share step that is waiting on this task gets an empty path, meaning the
                // original video should be used, and its loading dialog is closed.
                if (mCallback != null) {
                    mCallback.onResult("");
                    mCallback = null;
                    hideLoading();
                }
                mProgress = 0;
                clearCurMembers();
            }

            @Override
            public void onComplete(String outputPath, long duration) {
                AppBrandLogger.d(TAG, "onSuccess: 耗时 = " + duration / 1000 + "s, outputPath = " + outputPath);
                MediaEditor.reportPreEditResult(0, duration);
                // Marks that the waiting share step received a filtered video; getPreEditResult
                // resets this flag at the start of each request.
                mHasApplyFilter = true;
                if (listener != null) {
                    listener.onComplete(outputPath, duration);
                }
                if (mCallback != null) {
                    mCallback.onResult(outputPath);
                    mCallback = null;
                    hideLoading();
                    AppBrandLogger.d(TAG, "监听处理完成，分享输出：" + outputPath);
                }
                mProgress = 100;
                clearCurMembers();
            }

            @Override
            public void onProgress(float progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
                mProgress = progress;
            }
        });
        // A negative task id means the editor did not start, so no state is stored and
        // isVideoEditing stays false for this video.
        if (taskId >= 0) {
            mCurTask = new Pair<>(inputVideo, taskId);
            mCurOutVideo = outputVideo;
            mediaEditListener = listener;
        }
    }

    /**
     * 返回滤镜预处理结果
     *
     * @param sourceVideo 源视频
     * @param callback    结果回调
     */
    public void getPreEditResult(String sourceVideo, PreEditResultCallback callback) {
        mHasApplyFilter = false;

        // Without effect settings the caller gets an empty path immediately and no dialog is
        // shown.
        if (!isTargetUser()) {
            //未配置Effect的AB配置，直接输出，不进行预处理，不显示loading
            AppBrandLogger.d(TAG, "getPreEditResult: 非目标用户");
            callback.onResult("");
            return;
        }

        // While the same video is still being edited, the callback is parked in mCallback and is
        // answered by the editor callback in preEdit, or by the timeout below, whichever comes
        // first.
        if (isVideoEditing(sourceVideo)) {
            //判断当前处理的执行情况
            showLoading();
            mCallback = callback;

            // The limit is in seconds. A missing loadingLimit key reads as 0 through optInt, which
            // schedules the check with no delay.
            final int loadingLimit = getLoadingLimit();
            ThreadUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated because the task may have finished and cleared its
                    // state during the wait; only a still-running task for this video is failed
                    // with -1005 and cancelled.
                    if (isVideoEditing(sourceVideo)) {
                        if (mediaEditListener != null) {
                            mediaEditListener.onError(-1005, "preEdit timeout");
                            MediaEditor.reportPreEditResult(-1005, 0L);
                        }
                        if (mCallback != null) {
                            mCallback.onResult("");
                            mCallback = null;
                            hideLoading();
                            //取消预处理
                            stopPreEditTask();
                        }
                        AppBrandLogger.d(TAG, "getPreEditResult，超时取消预处理");
                    }
                }
            }, loadingLimit * 1000);
        } else {
            //直接返回预处理结果
            String targetFilter = createOutputPath(sourceVideo);
            File resultVideo = new File(targetFilter);
            // An empty file is treated as no result, so a partial output yields an empty path.
            if (resultVideo.exists() && resultVideo.length() > 0) {
                mHasApplyFilter = true;
                AppBrandLogger.d(TAG, "getPreEditResult: 预处理完输出 = " + targetFilter);
                callback.onResult(targetFilter);
            } else {
                callback.onResult("");
            }
        }
    }

    /**
     * 取消预处理任务
     */
    public synchronized boolean stopPreEditTask() {
        if (mCurTask != null) {
            // State is cleared only when the cancel succeeds; a failed cancel leaves the task
            // tracked and returns false.
            if (MediaEditor.cancelTask(mCurTask.second)) {
                AppBrandLogger.d(TAG, "cancel task success，oldTask = " + mCurTask.first);
                mProgress = 0;
                //删除文件和相关成员变量
                if (!TextUtils.isEmpty(mCurOutVideo)) {
                    File outFile = new File(mCurOutVideo);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                }
                clearCurMembers();
                return true;
            }
        }
        return false;
    }

    /**
     * 删除预处理文件
     *
     * @param videoPath 源视频路径
     */
    public void resetPreEditFile(String videoPath) {
        // A running task is cancelled instead, and stopPreEditTask deletes its output file itself.
        if (isVideoEditing(videoPath)) {
            stopPreEditTask();
            return;
        }
        String targetFilter = createOutputPath(videoPath);
        File resultVideo = new File(targetFilter);
        if (resultVideo.exists()) {
            resultVideo.delete();
        }
    }

    /**
     * 预处理Effect配置是否存在
     */
    public boolean isTargetUser() {
        if (mAbSettings == null) {
            mAbSettings = getABSettings();
        }
        if (mAbSettings == null) {
            return false;
        }
        JSONObject effect = mAbSettings.optJSONObject("effect");
        if (effect == null) {
            return false;
        }
        // An effect object with no keys counts as not configured.
        if (TextUtils.isEmpty(effect.toString()) || "{}".equals(effect.toString())) {
            return false;
        }
        return true;
    }

    private JSONObject getEffectConfig() {
        if (mAbSettings == null) {
            mAbSettings = getABSettings();
        }
        if (mAbSettings == null) {
            return null;
        }
        JSONObject effect = mAbSettings.optJSONObject("effect");
        return effect;
    }

    /**
     * In seconds, compared against durations in milliseconds by isVideoTooLong; a missing
     * timeLimit key reads as 0.
     */
    private int getTimeLimit() {
        if (mAbSettings == null) {
            mAbSettings = getABSettings();
        }
        if (mAbSettings == null) {
            //默认60秒
            return 60;
        }
        return mAbSettings.optInt("timeLimit");
    }

    private int getLoadingLimit() {
        if (mAbSettings == null) {
            mAbSettings = getABSettings();
        }
        if (mAbSettings == null) {
            //默认10秒
            return 10;
        }
        return mAbSettings.optInt("loadingLimit");
    }

    /**
     * 是否太长
     */
    public boolean isVideoTooLong(String videoUrl) {
        return MediaEditor.getVideoDuration(videoUrl) > getTimeLimit() * 1000;
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * 是否正在处理中
     */
    public boolean isEditing() {
        // Checks progress against the range from 0 to 1, while onComplete in preEdit sets 100.
        return mProgress > 0 && mProgress < 1;
    }

    /**
     * 当前正在处理的视频是否是我
     */
    public synchronized boolean isVideoEditing(String videoUrl) {
        // Matches either the source path or the output path of the tracked task, so both kinds of
        // path passed by callers are recognised.
        return mCurTask != null && (TextUtils.equals(mCurTask.first, videoUrl) || TextUtils.equals(mCurOutVideo, videoUrl));
    }

    public String getCurOutVideo() {
        return mCurOutVideo;
    }

    public String getFilterType() {
        return mFilterType;
    }

    /**
     * 滤镜是否应用
     */
    public boolean isFilterApply() {
        return mHasApplyFilter;
    }

    /**
     * 预处理视频的最终输出路径
     */
    public String getPreEditVideoPath() {
        // Unlike createOutputPath, this path is built in the app temp directory, and an empty
        // string is returned if the canonical path cannot be resolved.
        String ret = "";
        try {
            ret = GameRecordManager.getInstance().getContext().getFileManager()
                    .getTempDir().getCanonicalPath() + File.separator + OUTPUT_FILE_NAME;
        } catch (IOException e) {
            AppBrandLogger.stacktrace(Log.ERROR, TAG, e.getStackTrace());
        }
        return ret;
    }

    /**
     * Detaches both the external listener and any waiting result callback, so late events after
     * this point reach neither.
     */
    private synchronized void clearCurMembers() {
        mCurTask = null;
        mCurOutVideo = null;
        mediaEditListener = null;
        mCallback = null;
    }

    //在视频文件同级的目录下创建
    private String createOutputPath(String videoUrl) {
        // An empty path yields the BridgeResults default instead of a file path.
        if (TextUtils.isEmpty(videoUrl)) {
            return BridgeResults.defaultValue();
        }
        File sourceFile = new File(videoUrl);
        File parentDir = sourceFile.getParentFile();
        // Every source in the same directory maps to the same output file, so a second video there
        // overwrites the first one's result.
        File outputFile = new File(parentDir, OUTPUT_FILE_NAME);
        return outputFile.getAbsolutePath();
    }

    private void showLoading() {
        // If no live activity is available the dialog is null and nothing is shown, while
        // mCallback still waits for the result.
        mLoadingDialog = getLoadingDialog(UIUtils.getStringById(R.string.xs_microapp_m_generating_share_content));
        if (mLoadingDialog != null) mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private Dialog getLoadingDialog(String tip) {
        final Activity activity = GameRecordManager.getInstance().getContext().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog ret = DialogFactory.getInst().createLoadingDialog(activity, tip);
        if (ret != null) {
            // The back key may close the dialog without answering the waiting callback; touches
            // outside are ignored.
            ret.setCancelable(true);
            ret.setCanceledOnTouchOutside(false);
        }
        return ret;
    }

    private JSONObject getABSettings() {
        //暂无AB配置来源
        return null;
    }

    /**
     * Receives the processed video path, or an empty string when the original should be shared.
     */
    public interface PreEditResultCallback {
        /**
         * 带过渡的预处理结果回调
         */
        void onResult(String handledPath);
    }
}
