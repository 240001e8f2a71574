/*
 * Handles the operateScreenRecorder bridge call by routing on operationType. Start and stop go to
 * separate handler objects that share this call's params, callback id and callback. Pause and
 * resume flip the recorder state on GameRecordManager, and getElapseTime reports the recording
 * duration. Trim cuts the recorded video in one of two ways: it reuses PreEditManager's pre-edit
 * output, or it clips the source on a long-IO worker with VideoClipper. Both trim routes answer
 * through reportVideoPath, which maps the real file path back to a virtual path.
 */
package com.tt.xs.miniapp.msg.gameRecord;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.xs.frontendapiinterface.ApiErrors;
import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapp.gameRecord.GameRecordManager;
import com.tt.xs.miniapp.gameRecord.PreEditManager;
import com.tt.xs.miniapp.media.api.EditorCallback;
import com.tt.xs.miniapp.media.VideoClipper;
import com.tt.xs.miniapp.media.editor.MediaEditor;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiOperateScreenRecorderCtrl extends ApiHandler {
    /**
     * Kept so the start and stop handlers created in invoke can answer on this same callback.
     */
    private final ApiHandlerCallback option;

    public ApiOperateScreenRecorderCtrl(String params, int callbackId, ApiHandlerCallback apiOption) {
        super(params, callbackId, apiOption);
        this.option = apiOption;
    }

    @Override
    protected void invoke() {
        try {
            JSONObject data = new JSONObject(this.params);
            String action = data.optString("operationType");
            AppBrandLogger.d("ApiGameRecordCtrl", "execute action:", action);
            if ("start".equals(action)) {
                // The delegate gets this handler's API name, so its success or failure is reported
                // as operateScreenRecorder rather than under a name of its own.
                new ApiStartGameRecordCtrl(getApiName(), params, callbackId, option).execute();
            } else if ("stop".equals(action)) {
                new ApiStopGameRecordCtrl(getApiName(), params, callbackId, option).execute();
            } else if ("trim".equals(action)) {
                trimVideo(data);
            } else if ("getElapseTime".equals(action)) {
                reportElapseTime();
            } else if ("pause".equals(action)) {
                // true pauses and false (the resume branch) resumes; both answer success as soon
                // as the toggle call returns.
                GameRecordManager.getInstance().toggleRecordState(true);
                onSuccess();
            } else if ("resume".equals(action)) {
                GameRecordManager.getInstance().toggleRecordState(false);
                onSuccess();
            } else {
                // Covers an unknown value and an absent field alike, since optString yields an
                // empty string when the key is missing.
                onFail(ApiErrors.missingParam("operationType"));
            }
        } catch (Exception e) {
            AppBrandLogger.e("ApiGameRecordCtrl", e);
            onFail(e);
        }
    }

    private void trimVideo(@NonNull JSONObject data) {
        JSONArray trimParams = data.optJSONArray("trimParam");
        if (trimParams == null || trimParams.length() < 1) {
            onFail(ApiErrors.missingParam("trimParam"));
            return;
        }
        // Only the first trimParam element is read; it must hold videoPath and range.
        JSONObject firstTrimParam = trimParams.optJSONObject(0);

        String videoPath = firstTrimParam.optString("videoPath");
        if (TextUtils.isEmpty(videoPath)) {
            onFail(ApiErrors.missingParam("videoPath"));
            return;
        }
        // The caller passes a virtual path, which is mapped to a real file path before either
        // trimming route uses it.
        final String srcPath = GameRecordManager.getInstance().getContext().getFileManager().getRealFilePath(videoPath);
        // range is an array of [startMs, endMs] pairs, converted to seconds in clipVideo.
        final JSONArray range = firstTrimParam.optJSONArray("range");
        if (range == null || range.length() < 1) {
            onFail(ApiErrors.missingParam("range"));
            return;
        }
        /**
         *对targetUid的用户实验增加预处理流程
         */
        if (PreEditManager.INSTANCE.isTargetUser() && !PreEditManager.INSTANCE.isVideoTooLong(srcPath)) {
            // The pre-edit route runs only for users PreEditManager marks as targets, and only
            // when the source video is not too long; otherwise the plain clip route runs.
            AppBrandLogger.d("ApiGameRecordCtrl", "满足条件，执行vesdk裁剪 srcPath = " + srcPath);
            // Ensures exactly one party owns the response: either the onError callback below,
            // which falls back to clipping, or the code after preEdit returns.
            final AtomicBoolean handled = new AtomicBoolean(false);
            PreEditManager.INSTANCE.preEdit(srcPath, range, new EditorCallback() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onComplete(String path, long duration) {

                }

                // If pre-editing fails before the flag is claimed, this callback clips the source
                // itself with the same range.
                @Override
                public void onError(int err, String errMsg) {
                    //vesdk裁剪失败了，使用ffmpeg裁剪
                    if (handled.compareAndSet(false, true)) {
                        clipVideo(srcPath, range, null);
                    }
                }
            });
            // Claims the flag once preEdit returns; if onError already claimed it, that fallback
            // clip will answer, so this path stops to avoid a second response.
            if (!handled.compareAndSet(false, true)) {
                return;
            }
            // While PreEditManager is still editing this source, its current output path is
            // reported at once without a duration; otherwise the source is clipped.
            if (PreEditManager.INSTANCE.isVideoEditing(srcPath)) {
                //vesdk预处理中，直接上报
                reportVideoPath(PreEditManager.INSTANCE.getCurOutVideo(),false );
            } else {
                //不在预处理中，使用ffmpeg裁剪
                clipVideo(srcPath, range, null);
            }
        } else {
            //常规流程
            clipVideo(srcPath, range, null);
        }
    }

    private void clipVideo(final String srcPath, final JSONArray range, final TrimCallback trimCallback) {
        int schemeSize = range.length();
        final List<VideoClipper.ClipSegment> segments = new ArrayList<>(schemeSize);
        for (int i = 0; i < schemeSize; i++) {
            JSONArray sg = range.optJSONArray(i);
            int start = sg.optInt(0);
            int end = sg.optInt(1);
            VideoClipper.ClipSegment segment = new VideoClipper.ClipSegment();
            // Milliseconds become seconds by float division; for example the pair [1500, 4000]
            // gives a segment from 1.5 to 4.0.
            segment.startTime = (float) start / 1000;
            segment.endTime = (float) end / 1000;
            segments.add(segment);
        }
        Observable.create(new Function() {
            @Override
            public Object fun() {
                try {
                    // The clip is written to GameRecordManager's merged-video path, and the path
                    // VideoClipper returns is the one reported, together with its duration.
                    String dstPath = GameRecordManager.getMergedVideoPath();
                    String clipOutPath = VideoClipper.clipMovie(srcPath, dstPath, segments);
                    reportVideoPath(clipOutPath,true);
                } catch (Exception e) {
                    AppBrandLogger.e("ApiGameRecordCtrl", "clip video error:", e);
                    // Errors from clipping or reporting land here on the worker thread and end the
                    // call as a failure.
                    onFail(e);
                }
                return null;
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }


        /**
         * 上报视频路径
         */
    private void reportVideoPath(String path,boolean needDuration) {
        // needDuration is false only for the pre-edit output reported while editing runs; clipped
        // files also get videoDuration from MediaEditor.
        try {
            JSONObject jo = new JSONObject();
            jo.put("videoPath", GameRecordManager.getInstance().getContext().getFileManager().toVirtualPath(path));
            if (needDuration){
                jo.put("videoDuration",MediaEditor.getVideoDuration(path));
            }
            onSuccess(jo);
        } catch (Exception e) {
            AppBrandLogger.e("ApiGameRecordCtrl", e);
            onFail(e);
        }

    }

    /**
     * 上报录屏时长
     */
    private void reportElapseTime() {
        try {
            // The value from GameRecordManager is returned as elapseTime with no unit conversion.
            long elapse = GameRecordManager.getInstance().getRecordDuration();
            JSONObject jo = new JSONObject();
            jo.put("elapseTime", elapse);
            onSuccess(jo);
        } catch (Exception e) {
            AppBrandLogger.e("ApiGameRecordCtrl", e);
            onFail(e);
        }

    }

    @Override
    public String getApiName() {
        return "operateScreenRecorder";
    }

}
