/*
 * Delivers video frames that arrive as raw memory buffers to the sink registered for each stream.
 * onVideoRenderCallback asks the data source for the user behind the stream ID, takes that user's
 * render item and the rotation stored by setRotation, and passes the frame to the item. The item
 * copies I420 or NV21 planes into one reusable direct buffer, or passes RGBA data through
 * unchanged. It then delivers the frame as a ByteBuffer or as a new byte array, depending on the
 * sink's buffer type. A frame is dropped when its stream has no item or no rotation.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.log.ZLog;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class ZegoLiveRoomVideoMemoryRendererManager extends ZegoLiveRoomVideoRendererManager
    implements IZegoVideoRenderCallback {
    private static final String TAG = "ZegoLiveRoomVideoMemoryRendererManager";

    /**
     * Holder-class singleton: the instance is created when the holder class is first initialised,
     * which the JVM does only once.
     */
    public static ZegoLiveRoomVideoMemoryRendererManager getInstance() {
        return ZegoLiveRoomVideoMemoryRendererManagerHolder.sRndManager;
    }

    private static class ZegoLiveRoomVideoMemoryRendererManagerHolder {
        private static final ZegoLiveRoomVideoMemoryRendererManager
            sRndManager = new ZegoLiveRoomVideoMemoryRendererManager();
    }

    private ZegoLiveRoomVideoMemoryRendererManager() {

    }

    @Override
    protected ZegoLiveRoomVideoRenderItem genVideoRenderItem(IZegoVideoSink renderer) {
        return new ZegoLiveRoomVideoMemoryRenderItem(renderer);
    }

    @Override
    public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat pixelFormat, String streamID) {
        // If the data source yields a null user, renderItemWithUser returns the local item, so
        // such frames go to the local sink when one is set.
        ZegoUser user = mDataSource.userForStreamID(streamID);

        ZegoLiveRoomVideoMemoryRenderItem item = (ZegoLiveRoomVideoMemoryRenderItem)renderItemWithUser(user);
        if (item == null) {
            return;
        }

        // Frames are dropped until setRotation has run for this stream; removeAllVideoRenderer
        // also clears these entries.
        Integer rotation = mRotationMap.get(streamID);
        if (rotation == null) {
            ZLog.w(TAG, "onVideoRenderCallback rotation == null ??");
            return;
        }

        item.onVideoRenderCallback(videoFrame, pixelFormat, rotation);
    }

    @Override
    public void setRotation(String streamID, int rotation) {
        // Stores 360 minus the given angle, so 90 is stored as 270 and 0 as 360.
        mRotationMap.put(streamID, 360 - rotation);
    }

    @Override
    public void setFlipMode(String streamID, int flipMode) {
    }

    private static class ZegoLiveRoomVideoMemoryRenderItem extends ZegoLiveRoomVideoRenderItem {
        /**
         * Per-plane views into mReuseByteBuffer, rebuilt only when the frame size changes; I420
         * uses all three slots and NV21 the first two.
         */
        private ByteBuffer mSliceByteBuffers[];
        /**
         * Reused across frames and reallocated only when a frame needs more capacity than the
         * buffer has, so it never shrinks.
         */
        private ByteBuffer mReuseByteBuffer;
        /**
         * Both start at 0, so the first YUV frame always counts as a size change and builds the
         * slices.
         */
        private int mFrameWidth;
        private int mFrameHeight;

        private ZegoLiveRoomVideoMemoryRenderItem(IZegoVideoSink renderer) {
            super(renderer);

            mSliceByteBuffers = new ByteBuffer[3];
        }

        private void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat pixelFormat, int rotation) {
            if (pixelFormat != VideoPixelFormat.PIXEL_FORMAT_I420 &&
                pixelFormat != VideoPixelFormat.PIXEL_FORMAT_NV21 &&
                pixelFormat != VideoPixelFormat.PIXEL_FORMAT_RGBA32) {
                ZLog.d(TAG, "onVideoRenderCallback not support pixel format");
                return;
            }

            int bufferType = mRenderer.getBufferType();

            ByteBuffer byteBuffer = getByteBuffer(videoFrame, pixelFormat);
            if (byteBuffer == null) {
                ZLog.d(TAG, "onVideoRenderCallback byteBuffer == null?");
                return;
            }

            // For YUV frames the limit left by the last slicing step, width*height*3/2, marks the
            // end of the frame, and rewind resets only the position; the duplicate has its own
            // position, so reading it leaves the shared buffer alone.
            byteBuffer.rewind();
            ByteBuffer frameData = byteBuffer.duplicate();

            int format = getRtcPixelFormat(pixelFormat);
            // buffer type 1: ByteBuffer frames, 2: byte array frames
            if (bufferType == 1) {
                // The timestamp is wall-clock milliseconds multiplied by 1,000,000 to give
                // nanoseconds.
                mRenderer.consumeByteBufferFrame(
                    frameData, format,
                    videoFrame.width, videoFrame.height,
                    rotation, System.currentTimeMillis() * TimeUnit.MILLISECONDS.toNanos(1));
            } else if (bufferType == 2) {
                // A new array is filled on every frame; for 640x480 YUV, frameData.limit() is
                // 460800 bytes.
                byte[] array = new byte[frameData.limit()];
                frameData.get(array);
                mRenderer.consumeByteArrayFrame(
                    array, format,
                    videoFrame.width, videoFrame.height,
                    rotation, System.currentTimeMillis() * TimeUnit.MILLISECONDS.toNanos(1));
            } else {
                ZLog.d(TAG, "queueInputBuffer not support buffer type");
            }
        }

        /**
         * The default case is unreachable from onVideoRenderCallback, which rejects every other
         * format first.
         */
        private static int getRtcPixelFormat(VideoPixelFormat pixelFormat) {
            switch (pixelFormat) {
                case PIXEL_FORMAT_I420:
                    return 1;
                case PIXEL_FORMAT_NV21:
                    return 3;
                case PIXEL_FORMAT_RGBA32:
                    return 4;
                default:
                    return 0;
            }
        }

        @SuppressWarnings("SuspiciousNameCombination")
        private ByteBuffer getByteBuffer(VideoFrame videoFrame, VideoPixelFormat pixelFormat) {
            // RGBA32 is a single packed plane, so the first source buffer is returned without
            // copying.
            if (pixelFormat == VideoPixelFormat.PIXEL_FORMAT_RGBA32) {
                return videoFrame.byteBuffers[0];
            }

            // One full-size luma plane plus half as many chroma bytes; 640x480 gives 307200 +
            // 153600 = 460800.
            int dstBufferSize = videoFrame.width * videoFrame.height + (videoFrame.width * videoFrame.height / 2);

            if (mReuseByteBuffer == null || mReuseByteBuffer.capacity() < dstBufferSize) {
                mReuseByteBuffer = ByteBuffer.allocateDirect(dstBufferSize);
            }

            boolean bufferSizeChanged = false;

            if (mFrameWidth != videoFrame.width || mFrameHeight != videoFrame.height) {
                bufferSizeChanged = true;
            }

            mFrameWidth = videoFrame.width;
            mFrameHeight = videoFrame.height;

            ByteBuffer srcByteBuffers[] = null;
            ByteBuffer dstByteBuffers[] = null;

            int srcWidths[] = null;
            int srcStrides[] = null;
            int srcHeights[] = null;

            switch (pixelFormat) {
                case PIXEL_FORMAT_I420:
                    srcByteBuffers = videoFrame.byteBuffers;
                    dstByteBuffers = mSliceByteBuffers;
                    srcStrides = videoFrame.strides;
                    srcWidths = new int[] {
                        videoFrame.width,
                        videoFrame.width / 2,
                        videoFrame.width / 2};
                    srcHeights = new int[] {
                        videoFrame.height,
                        videoFrame.height / 2,
                        videoFrame.height / 2};

                    // I420 3 plane
                    if (bufferSizeChanged) {
                        // For 640x480 the slices are Y [0, 307200), U [307200, 384000) and V
                        // [384000, 460800).
                        mReuseByteBuffer.position(0);
                        mReuseByteBuffer.limit(videoFrame.width * videoFrame.height);
                        mSliceByteBuffers[0] = mReuseByteBuffer.slice();

                        mReuseByteBuffer.position(videoFrame.width * videoFrame.height);
                        mReuseByteBuffer.limit(videoFrame.width * videoFrame.height * 5 / 4);
                        mSliceByteBuffers[1] = mReuseByteBuffer.slice();

                        mReuseByteBuffer.position(videoFrame.width * videoFrame.height * 5/ 4);
                        mReuseByteBuffer.limit(videoFrame.width * videoFrame.height * 3 / 2);
                        mSliceByteBuffers[2] = mReuseByteBuffer.slice();
                    }
                    break;
                case PIXEL_FORMAT_NV21:
                    srcByteBuffers = videoFrame.byteBuffers;
                    dstByteBuffers = mSliceByteBuffers;
                    srcStrides = videoFrame.strides;
                    // The interleaved VU plane is as wide in bytes as the luma plane but has half
                    // as many rows.
                    srcWidths = new int[] {videoFrame.width, videoFrame.width};
                    srcHeights = new int[] {videoFrame.height, videoFrame.height / 2};

                    // NV21 2 plane
                    if (bufferSizeChanged) {
                        // NV21 keeps V and U in a single plane, so the second slice covers the
                        // whole remaining half, [307200, 460800) for 640x480.
                        mReuseByteBuffer.position(0);
                        mReuseByteBuffer.limit(videoFrame.width * videoFrame.height);
                        mSliceByteBuffers[0] = mReuseByteBuffer.slice();

                        mReuseByteBuffer.position(videoFrame.width * videoFrame.height);
                        mReuseByteBuffer.limit(videoFrame.width * videoFrame.height * 3 / 2);
                        mSliceByteBuffers[1] = mReuseByteBuffer.slice();
                    }
                    break;
                default:
                    return null;
            }

            if (srcByteBuffers != null) {
                int planeNum = srcWidths.length;
                for (int i = 0; i < planeNum; ++i) {
                    // The plane width is passed as the destination stride, which matches the
                    // packed slices built above.
                    copyPlane(srcByteBuffers[i], srcStrides[i],
                        dstByteBuffers[i], srcWidths[i], srcWidths[i], srcHeights[i]);
                }
            }

            // The whole shared buffer is returned, not the slices, so the caller sees all planes
            // as one frame; the next YUV frame copies over it.
            return mReuseByteBuffer;
        }

    }

    /**
     * Native routine that getByteBuffer calls once per plane.
     */
    public static native void copyPlane(ByteBuffer srcBuffer, int srcStride,
                                        ByteBuffer dstBuffer, int dstStride,
                                        int width, int height);
}
