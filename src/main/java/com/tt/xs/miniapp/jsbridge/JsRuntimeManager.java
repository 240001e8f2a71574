/*
 * Owns at most one JsRuntime for a mini app context: it creates, reuses or replaces a game
 * runtime, exposes that runtime's bridge, and releases it when the component is destroyed. Every
 * public method is synchronized on the manager and the runtime field is volatile, so creation,
 * release and reads do not interleave. Instances come only through the private constructor.
 */
package com.tt.xs.miniapp.jsbridge;

import androidx.annotation.Nullable;

import com.lanrotec.Helium;
import com.lanrotec.HeliumApp;
import com.tt.xs.frontendapiinterface.JsBridge;
import com.tt.xs.miniapp.JsRuntime;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.ComponentHost;
import com.tt.xs.miniapp.util.MpTimeLineReporter;
import com.tt.xs.miniapphost.AppBrandLogger;

import java.util.HashSet;

/**
 * js线程管理类
 */
public class JsRuntimeManager extends ComponentHost.MiniAppComponent {
    private static final String TAG = "tma_JsRuntimeManager";

    /**
     * As a set, adding the same listener twice keeps a single entry.
     */
    private final HashSet<JsRuntimeReadyListener> sReadyListeners = new HashSet<>();
    private volatile JsRuntime mCurrentRuntime;

    @Override
    public void destroy() {
        // Safe to call when no runtime exists, because releaseCurrentRuntime checks for null
        // first.
        releaseCurrentRuntime();
        super.destroy();
    }

    private JsRuntimeManager(MiniAppContext context) {
        super(context);
    }

    /**
     * 获取当前JsRuntime
     */
    public synchronized JsRuntime getCurrentRuntime() {
        return mCurrentRuntime;
    }

    /**
     * 创建小游戏js线程
     */
    public synchronized void initTMGRuntime(HeliumApp app) {
        initTMGRuntime(app, Helium.AudioInterfaceType.Default);
    }

    /**
     * Three cases: with no runtime it creates one; with an existing JsTmgRuntime whose status is
     * not 1 it keeps that runtime unchanged; with any other runtime it releases it and builds a
     * new JsTmgRuntime from the given app and audio type.
     */
    public synchronized void initTMGRuntime(HeliumApp app, Helium.AudioInterfaceType audioType) {
        MpTimeLineReporter reporter = mMiniAppContext.getService(MpTimeLineReporter.class);
        reporter.addPoint("create_jsEngine_begin");
        // For example, the first call creates a runtime; a second call while that runtime's status
        // is, say, 0 reuses it and ignores the new app argument.
        if (mCurrentRuntime == null) {
            mCurrentRuntime = new JsTmgRuntime(getMiniAppContext(), app, audioType);
        } else if (mCurrentRuntime instanceof JsTmgRuntime && mCurrentRuntime.getStatus() != 1) {
            // 如果不是第一次加载小游戏, 复用runtime
        } else {
            // 释放并重新创建new runtime
            mCurrentRuntime.release();
            // The old runtime is released before its reference is overwritten, so it does not
            // linger alongside the new one.
            mCurrentRuntime = new JsTmgRuntime(getMiniAppContext(), app, audioType);
            AppBrandLogger.i(TAG, "create JsTMGRuntime again");
        }

        // Recorded on every branch, including reuse, so the begin and end points always come as a
        // pair.
        reporter.addPoint("create_jsEngine_end");
    }

    /**
     * 释放Js线程
     */
    public synchronized void releaseCurrentRuntime() {
        // Repeated calls are no-ops once the field is null.
        if (mCurrentRuntime != null) {
            mCurrentRuntime.release();
            mCurrentRuntime = null;
            AppBrandLogger.i(TAG, "releaseCurrentRuntime");
        }
    }

    /**
     * 返回当前runtime的jsbridge
     */
    @Nullable
    public synchronized JsBridge getJsBridge() {
        // Returns null when no runtime has been created or after release.
        if (mCurrentRuntime != null) {
            return mCurrentRuntime.getJsBridge();
        }
        return null;
    }

    /**
     * 添加js执行环境准备好的监听回调
     */
    public synchronized void addJsRuntimeReadyListener(JsRuntimeReadyListener listener) {
        if (listener != null) {
            sReadyListeners.add(listener);
        }
    }

    /**
     * js执行环境准备好的监听接口
     */
    public interface JsRuntimeReadyListener {
    }
}
