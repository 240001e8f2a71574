/*
 * Logs each observed LiveData value, as its toString or "null", to Logcat when ToolsLogger
 * reported debug at class load, otherwise to ToolsLogger's logger.
 */
package dmt.av.video;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ss.android.ugc.tools.ToolsLogger;

public class LogObserver<T> implements Observer<T> {
    static boolean debugLogging = ToolsLogger.isDebug();

    @Override
    public void onChanged(@Nullable T t) {
        if (debugLogging) {
            Log.d("LogObserver", t != null ? t.toString() : "null");
        } else {
            ToolsLogger.getLogger().log(t != null ? t.toString() : "null");
        }
    }
}
