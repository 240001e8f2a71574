// Stand-in for the Helium engine's failure monitor (com.lanrotec.Monitor): the engine reports its setup, surface,
// model, camera and compile events to the process-wide Impl the app installs; by default they go to the log.
package com.lanrotec;

import android.util.Log;

public class Monitor {
    public interface Impl {
        void onSmashModelMapFail(String fileName, Throwable throwable);

        void onSmashModelDownloadSuccess(String fileName, long costTime);

        void onSmashModelDownloadFail(String name, int errorCode, long costTime, Throwable throwable);

        void onCameraOpenFail(int cameraId, int retries, Throwable throwable);

        void onHeliumSetupFail();

        void onLoadEffectFail(Throwable throwable);

        void onHeliumAddViewFail();

        void onAurumInitFail(int status, int result);

        void onAsyncCompile(int originSize, int duration, int compiledSize);

        void onRTCLogReport(String s, String s2);
    }

    public static Impl impl = new Impl() {
        public void onSmashModelMapFail(String fileName, Throwable throwable) {
            Log.e("helium", "model map failed " + fileName, throwable);
        }

        public void onSmashModelDownloadSuccess(String fileName, long costTime) {
        }

        public void onSmashModelDownloadFail(String name, int errorCode, long costTime, Throwable throwable) {
            Log.e("helium", "model download failed " + name, throwable);
        }

        public void onCameraOpenFail(int cameraId, int retries, Throwable throwable) {
            Log.e("helium", "camera open failed " + cameraId, throwable);
        }

        public void onHeliumSetupFail() {
            Log.e("helium", "engine setup failed");
        }

        public void onLoadEffectFail(Throwable throwable) {
            Log.e("helium", "effect load failed", throwable);
        }

        public void onHeliumAddViewFail() {
            Log.e("helium", "engine surface could not be created");
        }

        public void onAurumInitFail(int status, int result) {
            Log.e("helium", "audio init failed " + status);
        }

        public void onAsyncCompile(int originSize, int duration, int compiledSize) {
        }

        public void onRTCLogReport(String s, String s2) {
        }
    };
}
