package com.ss.video.rtc.oner.video;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * Holds one render target, which is a SurfaceView, TextureView or Surface depending on the
 * constructor. The other two targets stay null.
 */
public class OnerVideoCanvas {
    /** 自适应窗口填充，有一边会被裁剪 */
    public static final int ONER_RENDER_HIDDEN = 1;
    /** 完整显示并填充窗口，可能有黑边*/
    public static final int ONER_RENDER_FIT = 2;
    /** transparent black fill the free area while aspect ratio maintains */
    public static final int ONER_RENDER_ADAPTIVE = 3;

    public SurfaceView surfaceView;

    public Surface surface;

    /**
     * 展示时的大小模式
     */
    public int renderMode;
    public String uid;
    public TextureView textureView;
    public String channelId;


    /**
     *
     * @param view SurfaceView 窗口
     */
    public OnerVideoCanvas(SurfaceView view) {
        this.surfaceView = view;
        // The one-argument constructors default to ONER_RENDER_HIDDEN and leave uid null.
        this.renderMode = ONER_RENDER_HIDDEN;
    }

    /**
     * @param view SurfaceView 窗口
     * @param mode 视图的大小模式
     * @param uid    user id
     */
    public OnerVideoCanvas(SurfaceView view, int mode, String uid) {
        this.surfaceView = view;
        // The mode is stored unchecked and is expected to be one of the ONER_RENDER_* values.
        this.renderMode = mode;
        this.uid = uid;
    }

    public OnerVideoCanvas(TextureView view, int mode, String channelId, String uid) {
        this(view, mode, uid);
        this.channelId = channelId;
    }

    public OnerVideoCanvas(TextureView view, int mode, String uid) {
        this.textureView = view;
        this.renderMode = mode;
        this.uid = uid;
    }

    /**
     *
     * @param view Surface 窗口
     */
    public OnerVideoCanvas(Surface view) {
        this.surface = view;
        this.renderMode = ONER_RENDER_HIDDEN;
    }

    /**
     *
     * @param view Surface 窗口
     * @param mode 视图的大小模式
     * @param uid    user id
     */
    public OnerVideoCanvas(Surface view, int mode, String uid) {
        this.surface = view;
        this.renderMode = mode;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "SagitVideoCanvas{" +
                "sufaceView:" + surfaceView +
                "textureView" + textureView +
                "renderMode:" + renderMode +
                "uid:" + uid +
                "}";
    }
}
