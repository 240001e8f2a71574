// Stand-in for the recorder SDK's camera settings (com.ss.android.vesdk.VECameraSettings): the camera type, the
// facing and the preview size, set through the obfuscated builder a_2 as the AR scan calls it.
package com.ss.android.vesdk;

public class VECameraSettings {
    public enum CAMERA_TYPE { TYPE1 }

    public enum CAMERA_FACING_ID { FACING_BACK }

    public final CAMERA_TYPE type;
    public final CAMERA_FACING_ID facing;
    public final VESize size;

    VECameraSettings(CAMERA_TYPE type, CAMERA_FACING_ID facing, VESize size) {
        this.type = type;
        this.facing = facing;
        this.size = size;
    }

    public static class a_2 {
        private CAMERA_TYPE type = CAMERA_TYPE.TYPE1;
        private CAMERA_FACING_ID facing = CAMERA_FACING_ID.FACING_BACK;
        private VESize size = new VESize(720, 1280);

        public a_2 a(CAMERA_TYPE type) {
            this.type = type;
            return this;
        }

        public a_2 a(CAMERA_FACING_ID facing) {
            this.facing = facing;
            return this;
        }

        public a_2 a(int width, int height) {
            this.size = new VESize(width, height);
            return this;
        }

        public VECameraSettings a() {
            return new VECameraSettings(type, facing, size);
        }
    }
}
