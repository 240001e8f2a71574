// Stand-in for the recorder SDK's listener interfaces (com.ss.android.vesdk.VEListener): the recorder's state
// listener (obfuscated aa, and z, which the AR scan implements), the answer to an asynchronous call, and the editor's
// compile, encoded-data and first-frame (obfuscated p) listeners.
package com.ss.android.vesdk;

public final class VEListener {
    private VEListener() {
    }

    /** the recorder's state: info codes (1000 once the preview runs), errors and the native and encoder set-up */
    public interface aa {
        void onInfo(int infoCode, int arg, String msg);

        void onError(int error, String msg);

        void onNativeInit(int code, String msg);

        void onHardEncoderInit(boolean result);
    }

    public interface z extends aa {
    }

    /** the result of an asynchronous recorder call, 0 for success */
    public interface AsyncResult {
        void onDone(int result);
    }

    /** a compile's progress (0..1), its end and its failure */
    public interface CompileListener {
        void onCompileDone();

        void onCompileProgress(float progress);

        void onCompileError(int error, int ext, float f, String msg);
    }

    /** each chunk a compile writes; the last call has isEnd set */
    public interface EncodedDataListener {
        void onEncodedData(byte[] data, int offset, int size, boolean isEnd);
    }

    /** the first frame of a preview is shown */
    public interface p {
        void a();
    }

    /** a frame the editor fetched (its pixels, time in ms, size and score); null pixels once every frame was given */
    public interface q {
        int a(byte[] bytes, int pts, int width, int height, float score);
    }
}
