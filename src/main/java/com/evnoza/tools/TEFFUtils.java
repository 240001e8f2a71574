/*
 * Runs a command string through a native function in the bytebench library, which the static
 * initializer loads on first use of the class, optionally passing a progress listener.
 */
package com.evnoza.tools;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ss.android.ttve.nativePort.TENativeLibsLoader;

public class TEFFUtils {
    @Keep
    public interface ExecuteCommandListener {
        @Keep
        void onProgressChanged(int progress);
    }

    static {
        // Loaded in the static initializer so the native method is bound before executeCommand can
        // run.
        TENativeLibsLoader.a("bytebench");
    }

    private static native int nativeExecuteFFmpegCommand(String cmd, ExecuteCommandListener listener);

    /**
     * Returns the native call's int result unchanged; listener may be null.
     */
    public static int executeCommand(String cmd, @Nullable ExecuteCommandListener listener) {
        return nativeExecuteFFmpegCommand(cmd, listener);
    }
}
