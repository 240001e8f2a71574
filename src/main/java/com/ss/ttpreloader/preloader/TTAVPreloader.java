/*
 * Wraps a native preloader from the ttpreloader library: the constructor copies the given config
 * and creates a native instance, whose long handle is then passed to the static native calls.
 * Creation throws when the config path is empty or the native side returns 0. The public methods
 * forward to the natives only while the handle is nonzero and otherwise return a default, and
 * start tries to create the instance again if none exists.
 */
package com.ss.ttpreloader.preloader;

import android.util.Log;

import com.ss.ttpreloader.listener.PreloadListener;
import com.ss.ttpreloader.data.PreloadConfig;
import com.ss.ttpreloader.data.PreloadInfoListener;
import com.ss.ttpreloader.data.PreloaderItem;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

public class TTAVPreloader {
    private PreloadInfoListener infoListener = null;
    private PreloadListener eventListener = null;

    static {
        // Runs once at class initialization, so the natives are bound before any instance exists;
        // if the library is missing, the class fails to load.
        System.loadLibrary("ttpreloader");
    }
    /**
     * Zero means no native instance; each forwarding method except getItem checks it first.
     */
    private long handle = 0;
    PreloadConfig config = null;
    boolean ready = false;

    private final native long _create(String path, int[] requirements, long size);
    private static native void _removeAllTask(long handle);
    private static native int _removeTask(long handle, long taskId);
    private static native long _addTask(long handle, String[] infos, int[] params);
    private static native void _startAllTask(long handle);
    private static native int _start(long handle);
    private static native void _stopAllTask(long handle);
    private static native int _startTask(long handle, long taskId);
    private static native int _stopTask(long handle, long taskId);
    private static native int _queryProgressForTask(long handle, long taskId);
    private static native int _deleteFile(long handle, long taskId);
    private static native int _detachTask(long handle, long taskId);
    private static native String[] _getLoadingTask(long handle);
    private static native void _close(long handle);
    private static native void _clearCacheFile(long handle);
    private static native long _getHandle(long handle, String info, int sessionID);
    private static native void _updateFileCite(long handle, long taskId, int type);
    private static native Boolean _isFileExist(long handle, long taskId);
    private static native Object _getPreloaderItem(long handle, long taskId);

    public TTAVPreloader(PreloadConfig config) throws Exception{
        initPreloader(config);
    }

    public void setInfoListener(PreloadInfoListener listener){
        infoListener = listener;
    }

    public void setEventListener(PreloadListener listener){
        eventListener = listener;
    }

    private void initPreloader(PreloadConfig config) throws Exception{
        if(config.path == null || config.path.length() == 0){
            throw new Exception("path null error,can not create native preloader");
        }

        // Copies the fields into a new config, so later edits to the caller's object do not reach
        // this preloader; start reuses this copy.
        this.config = new PreloadConfig();
        this.config.path = new String(config.path);
        this.config.secondaryOption = config.secondaryOption;
        this.config.tertiaryOption = config.tertiaryOption;
        this.config.primaryOption = config.primaryOption;
        this.config.size = config.size;
        // The native side receives the three options as an array in primary, secondary, tertiary
        // order.
        int[] configs = {this.config.primaryOption, this.config.secondaryOption, this.config.tertiaryOption};
        handle = _create(this.config.path, configs, this.config.size);
        if(handle == 0){
            throw new Exception("create native preloader fail");
        } else {
            Log.i("preloader", "preloader create success!");
        }
    }

    /**
     * Returns the native start result, or -1 when there is still no native instance after a second
     * creation attempt.
     */
    public int start(){
        if (handle == 0) {
            int[] configs = {config.primaryOption, config.secondaryOption, config.tertiaryOption};
            handle = _create(config.path, configs, config.size);
        }

        int result = -1;
        if(handle != 0){
            result = _start(handle);
        }

        return result;
    }

    /**
     * Asks the native side for a task id for the given info and session, returning 0 when there is
     * no instance.
     */
    public long getHandle(String info, int sessionID){
        long taskId = 0;
        if(handle != 0){
            taskId = _getHandle(handle, info, sessionID);
        }

        return taskId;
    }

    /**
     * Types 0 and 1 choose between adding and releasing a cite on the task's file in the same
     * native call.
     */
    public void addFileCite(long taskId){
        if(handle != 0){
            _updateFileCite(handle, taskId, 0);
        }
    }

    public void releaseFileCite(long taskId){
        if(handle != 0){
            _updateFileCite(handle, taskId, 1);
        }
    }

    /**
     * Converts the native PreloaderItem into a TTAVPreloaderItem by passing its six values in
     * order, and returns null when the native side has no item for the task.
     */
    public TTAVPreloaderItem getItem(long taskId){
        PreloaderItem preloaderItem = (PreloaderItem)_getPreloaderItem(handle, taskId);

        if(preloaderItem == null){
            return null;
        }

        TTAVPreloaderItem TTAVPreloaderItem = new TTAVPreloaderItem(preloaderItem.firstValue, preloaderItem.secondValue, preloaderItem.thirdValue, preloaderItem.fourthValue, preloaderItem.fifthValue, preloaderItem.sixthValue);
        return TTAVPreloaderItem;
    }

}
