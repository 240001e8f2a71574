package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import android.opengl.GLES20;

public class GlUtil {
    /** A new texture of the given target, linear and clamped. */
    public static int generateTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
