package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl;

/* Stand-in for the vendor RTC SDK's GL drawer (a renderer, not rebuilt here): it draws nothing. */
public class GlRectDrawer {
    public void drawOes(int oesTextureId, float[] texMatrix, int viewportX, int viewportY, int frameWidth, int frameHeight, int viewportWidth, int viewportHeight) {
    }

    public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    }

    public void drawYuv(int[] yuvTextures, float[] texMatrix, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
    }

    public void release() {
    }
}
