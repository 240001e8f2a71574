/*
 * Keeps one AgoraRenderTool per user id in a concurrent map and records each user in the inherited
 * mVideoStateMap. put replaces the tool for a user after releasing any other tool bound to the
 * same SurfaceView or TextureView, so a view belongs to at most one tool in the map. The three
 * global setters store their flag and push it to every tool, and put applies the stored flags, so
 * tools added later start with the current state. Per-user setters forward to the first tool whose
 * getUserId matches and store nothing.
 */
package com.ss.video.rtc.oner.Agora.video;

import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.video.IVideoStateManager;

import java.util.concurrent.ConcurrentHashMap;

public class VideoRenderManager extends IVideoStateManager {
    final String TAG = "VideoRenderManager";
    private ConcurrentHashMap<String, AgoraRenderTool> mVideoRenderMap;

    /**
     * Start as enabled, not muted and networking on. put copies them onto each new tool.
     */
    private boolean mEnableVideo;
    private boolean mMuteAllVideo;
    private boolean mNetWorking;

    public VideoRenderManager() {
        mVideoRenderMap = new ConcurrentHashMap<>();
        mEnableVideo = true;
        mMuteAllVideo = false;
        mNetWorking = true;
    }

    public AgoraRenderTool getRenderTool(String userId) {
        if (mVideoRenderMap != null) {
            return mVideoRenderMap.get(userId);
        }
        return null;
    }

    /**
     * Worked case: after put("a", t1), calling put("a", t2) releases t1 when the map returns it.
     * If t2 uses the same view as t1, checkRenderView has already released and removed t1, so the
     * map put returns null and t1 is not released twice.
     */
    public void put(String userId, AgoraRenderTool tool) {
        if (mVideoRenderMap != null) {
            checkRenderView(tool);
            AgoraRenderTool lastRenderTool = mVideoRenderMap.put(userId,tool);
            if (lastRenderTool != null) {
                lastRenderTool.release();
            }
            tool.setEnableVideo(mEnableVideo);
            tool.setMuteAllVideo(mMuteAllVideo);
            tool.setNetWorking(mNetWorking);
            // The user gets state value 1 whenever a tool is stored for them.
            mVideoStateMap.put(userId, 1);
        }
    }

    public void remove(String userId) {
        if (mVideoRenderMap != null) {
            // The state-map entry is dropped even when the user has no tool.
            AgoraRenderTool tool = mVideoRenderMap.get(userId);
            if (tool != null) {
                tool.release();
                mVideoRenderMap.remove(userId);
            }
            mVideoStateMap.remove(userId);
        }
    }

    public void releaseRenderTool() {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool tool : mVideoRenderMap.values()) {
                tool.release();
            }
            mVideoRenderMap.clear();
        }
        // The state map is cleared even outside the render-map null check.
        mVideoStateMap.clear();
    }

    // Releases any existing render tool already bound to the same view.
    public void checkRenderView(AgoraRenderTool renderTool) {
        // A null view type throws a NullPointerException, and view types other than the two listed
        // are not checked for sharing.
        switch (renderTool.getRenderViewType()) {
            case SurfaceView:{
                AgoraRenderTool tool = getRenderTool(renderTool.getSurfaceView());
                if (tool != null) {
                    tool.release();
                    // Removing through the values view drops one mapping whose value equals tool.
                    // The displaced user's mVideoStateMap entry stays in place.
                    mVideoRenderMap.values().remove(tool);
                }
                break;
            }
            case TextureView:{
                AgoraRenderTool tool = getRenderTool(renderTool.getTextureView());
                if (tool != null) {
                    tool.release();
                    mVideoRenderMap.values().remove(tool);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Linear scan comparing views by reference, returning the first tool that holds this exact
     * SurfaceView. A null view returns null, so tools without a view never count as sharing one.
     */
    private AgoraRenderTool getRenderTool(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getSurfaceView() == surfaceView) {
                    return renderTool;
                }
            }
        }
        return null;
    }

    /**
     * Same reference-equality scan as the SurfaceView lookup, applied to TextureView.
     */
    private AgoraRenderTool getRenderTool(TextureView textureView) {
        if (textureView == null) {
            return null;
        }
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getTextureView() == textureView) {
                    return renderTool;
                }
            }
        }
        return null;
    }

    @Override
    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                renderTool.setEnableVideo(enableVideo);
            }
        }
    }

    @Override
    public void setUserEnableVideo(String userId, boolean enableVideo) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserEnableVideo(userId, enableVideo);
                    break;
                }
            }
        }
    }

    @Override
    public void setUserEnableLocalVideo(String userId, boolean enableVideo) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserEnableLocalVideo(userId, enableVideo);
                    break;
                }
            }
        }
    }

    @Override
    public void setUserMuteSelfVideo(String userId, boolean mute) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setUserMuteSelfVideo(userId, mute);
                    break;
                }
            }
        }
    }

    @Override
    public void setMuteUserVideo(String userId, boolean mute) {
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                if (renderTool.getUserId().equals(userId)) {
                    renderTool.setMuteUserVideo(userId, mute);
                    break;
                }
            }
        }
    }

    @Override
    public void setMuteAllVideo(boolean mute) {
        mMuteAllVideo = mute;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                renderTool.setMuteAllVideo(mute);
            }
        }
    }

    @Override
    public void setNetWorking(boolean enableNet) {
        mNetWorking = enableNet;
        if (mVideoRenderMap != null) {
            for (AgoraRenderTool renderTool: mVideoRenderMap.values()) {
                renderTool.setNetWorking(enableNet);
            }
        }
    }
}
