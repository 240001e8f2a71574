/*
 * Keeps the video sinks for the local user and for each remote user, and drives each sink through
 * initialize, start, stop and dispose callbacks. getInstance returns either the texture-based or
 * the memory-based singleton, and its genVideoRenderItem wraps each attached sink in a render
 * item. On every state change, an item calls the sink callbacks that lead from its old state to
 * the new one. The local item is reached through a null user and remote items through a concurrent
 * map keyed by user. The data source supplies a new sink's starting state, and subclasses read
 * mRotationMap when frames arrive.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import android.view.Surface;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ZegoLiveRoomVideoRendererManager {
    public static ZegoLiveRoomVideoRendererManager getInstance(boolean isTextureRenderer) {
        if (isTextureRenderer) {
            return ZegoLiveRoomVideoTextureRendererManager.getInstance();
        }

        return ZegoLiveRoomVideoMemoryRendererManager.getInstance();
    }

    protected abstract ZegoLiveRoomVideoRenderItem genVideoRenderItem(IZegoVideoSink renderer);

    /**
     * Values in lifecycle order; setRenderState stores any other value but makes no sink callback
     * for it.
     */
    public static class ZegoLiveRoomVideoRendererState {
        public static final int NOT_INITIALIZE = 0;
        public static final int INITIALIZED = 1;
        public static final int STARTED = 2;
    }

    protected abstract static class ZegoLiveRoomVideoRenderItem {
        protected IZegoVideoSink mRenderer;
        private int mRendererState;

        protected ZegoLiveRoomVideoRenderItem(IZegoVideoSink renderer) {
            mRenderer = renderer;

            // mRendererState already defaults to 0, which is NOT_INITIALIZE, so this returns early
            // and the new sink gets no callback.
            setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }

        protected void setRenderState(int renderState) {
            // A request for the current state is ignored, so sink callbacks happen only on a real
            // transition.
            if (mRendererState == renderState) {
                return;
            }

            switch (mRendererState) {
                case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                    switch (renderState) {
                        case ZegoLiveRoomVideoRendererState.INITIALIZED:
                            mRenderer.onInitialize();
                            break;
                        case ZegoLiveRoomVideoRendererState.STARTED:
                            // Going straight to STARTED still initialises first, so the sink sees
                            // onInitialize before onStart.
                            mRenderer.onInitialize();

                            mRenderer.onStart();
                            break;
                        default:
                            break;
                    }
                    break;
                case ZegoLiveRoomVideoRendererState.INITIALIZED:
                    switch (renderState) {
                        case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                            mRenderer.onDispose();
                            break;
                        case ZegoLiveRoomVideoRendererState.STARTED:
                            mRenderer.onStart();
                            break;
                        default:
                            break;
                    }
                    break;
                case ZegoLiveRoomVideoRendererState.STARTED:
                    switch (renderState) {
                        case ZegoLiveRoomVideoRendererState.NOT_INITIALIZE:
                            // Tearing down from STARTED stops the sink before disposing it, the
                            // reverse of the start order.
                            mRenderer.onStop();

                            mRenderer.onDispose();
                            break;
                        case ZegoLiveRoomVideoRendererState.INITIALIZED:
                            mRenderer.onStop();
                            break;
                        default:
                            break;

                    }
                    break;
                default:
                    break;
            }

            mRendererState = renderState;
        }

        /**
         * Does nothing in the base item, so the manager's block runs only for item types that
         * override this.
         */
        protected void onVideoSizeChanged(int width, int height, SurfaceChangedBlock block) {

        }
    }

    protected IZegoLiveRoomVideoRendererStateDataSource mDataSource;
    protected IVideoRendererSurfaceChangedCallback mSurfaceChangedCallback;

    protected ZegoLiveRoomVideoRenderItem mLocalRenderItem;
    /**
     * ConcurrentHashMap rejects null keys, so the local item, addressed by a null user, is kept in
     * its own field.
     */
    protected ConcurrentHashMap<ZegoUser, ZegoLiveRoomVideoRenderItem> mRemoteRenderItems = new ConcurrentHashMap<>();

    /**
     * Filled through the subclass's setRotation and read when frames arrive.
     */
    protected Map<String, Integer> mRotationMap = new ConcurrentHashMap<>();

    public ZegoLiveRoomVideoRendererManager() {

    }

    public void initialize() {
        // Affects only the local item; remote items are initialised by
        // initializeAllRemoteRenderers.
        ZegoLiveRoomVideoRenderItem renderItem = renderItemWithUser(null);
        if (renderItem != null) {
            renderItem.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
        }
    }

    public void dispose() {
        ZegoLiveRoomVideoRenderItem renderItem = renderItemWithUser(null);
        if (renderItem != null) {
            renderItem.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }

        // Every item returns to NOT_INITIALIZE but stays registered, so a later initialize or
        // start can reuse it.
        for (ZegoLiveRoomVideoRenderItem item : mRemoteRenderItems.values()) {
            item.setRenderState(ZegoLiveRoomVideoRendererState.NOT_INITIALIZE);
        }
    }

    public void setDataSource(IZegoLiveRoomVideoRendererStateDataSource dataSource) {
        mDataSource = dataSource;
    }

    public void setVideoRendererSurfaceChangedCallback(IVideoRendererSurfaceChangedCallback surfaceChangedCallback) {
        mSurfaceChangedCallback = surfaceChangedCallback;
    }

    public void setLocalVideoRenderer(IZegoVideoSink renderer) {
        boolean isRenderer = (renderer != null);
        // The item is dropped without any sink callback.
        if (!isRenderer) {
            mLocalRenderItem = null;
            return;
        }

        mLocalRenderItem = genVideoRenderItem(renderer);

        // setDataSource must come first; the state for the null user decides how far the new sink
        // is advanced, so STARTED gives onInitialize and then onStart.
        int rendererState = mDataSource.rendererStateForUser(null);
        mLocalRenderItem.setRenderState(rendererState);
    }

    public void setRemoteVideoRenderer(ZegoUser user, IZegoVideoSink renderer) {
        boolean isRenderer = (renderer != null);
        if (!isRenderer) {
            mRemoteRenderItems.remove(user);
            return;
        }

        int rendererState = mDataSource.rendererStateForUser(user);

        // Attaching again for the same user replaces that user's previous item, with no callback
        // on the old one.
        ZegoLiveRoomVideoRenderItem renderItem = genVideoRenderItem(renderer);
        renderItem.setRenderState(rendererState);
        mRemoteRenderItems.put(user, renderItem);
    }

    public void removeAllVideoRenderer() {
        mLocalRenderItem = null;
        mRemoteRenderItems.clear();
        // With rotations cleared, memory-rendered frames are dropped until each stream's rotation
        // is set again.
        mRotationMap.clear();
    }

    protected ZegoLiveRoomVideoRenderItem renderItemWithUser(ZegoUser user) {
        if (user == null) {
            return mLocalRenderItem;
        }

        return mRemoteRenderItems.get(user);
    }

    public void start(ZegoUser user) {
        ZegoLiveRoomVideoRenderItem renderItem = renderItemWithUser(user);
        if (renderItem != null) {
            renderItem.setRenderState(ZegoLiveRoomVideoRendererState.STARTED);
        }
    }

    public void stop(ZegoUser user) {
        ZegoLiveRoomVideoRenderItem renderItem = renderItemWithUser(user);
        if (renderItem != null) {
            renderItem.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
        }
    }

    public void onVideoSizeChanged(ZegoUser user, int width, int height) {
        ZegoLiveRoomVideoRenderItem renderItem = renderItemWithUser(user);
        if (renderItem != null) {

            // mSurfaceChangedCallback is read when the block runs, so a callback set after this
            // call is still used.
            renderItem.onVideoSizeChanged(width, height, new SurfaceChangedBlock() {
                @Override
                public void surfaceChanged(Surface surface) {
                    if (mSurfaceChangedCallback != null) {
                        mSurfaceChangedCallback.onVideoRendererSurfaceChanged(surface, user);
                    }
                }
            });
        }
    }

    public void initializeAllRemoteRenderers() {
        for (ZegoLiveRoomVideoRenderItem item : mRemoteRenderItems.values()) {
            // Remote items that were STARTED get onStop; those in NOT_INITIALIZE get onInitialize.
            item.setRenderState(ZegoLiveRoomVideoRendererState.INITIALIZED);
        }
    }

    public interface SurfaceChangedBlock {
        void surfaceChanged(Surface surface);
    }
}
