// Stand-in for the speech engine SDK (streaming recognition and scoring), which no registry serves: engines are
// handles that keep their options, and the start and stop directives are answered with the engine's start and stop
// messages on the listener. No audio is recognised, so no result message is ever sent.
package com.bytedance.speech.speechengine;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SpeechEngine {
    /** Engine messages: the type, the payload (UTF-8 text) and its length. */
    public interface a_2 {
        void a(int type, byte[] data, int size);
    }

    static final int DIRECTIVE_START = 1000;
    static final int DIRECTIVE_STOP = 1100;
    static final int MESSAGE_START = 1001;
    static final int MESSAGE_STOP = 1002;

    private final Map<Long, Map<String, Object>> engines = new HashMap<>();
    private final Map<Long, Boolean> running = new HashMap<>();
    private long nextHandle = 1;
    private a_2 listener;

    public synchronized long createEngine() {
        long handle = nextHandle++;
        engines.put(handle, new HashMap<String, Object>());
        return handle;
    }

    /** 0 when the handle is a live engine, -1 otherwise. */
    public synchronized int initEngine(long handle) {
        return engines.containsKey(handle) ? 0 : -1;
    }

    public synchronized void destroyEngine(long handle) {
        engines.remove(handle);
        running.remove(handle);
    }

    public synchronized void setListener(a_2 listener) {
        this.listener = listener;
    }

    public synchronized int setOptionString(long handle, String key, String value) {
        return setOption(handle, key, value);
    }

    public synchronized int setOptionInt(long handle, String key, int value) {
        return setOption(handle, key, value);
    }

    public synchronized int setOptionBoolean(long handle, String key, boolean value) {
        return setOption(handle, key, value);
    }

    private int setOption(long handle, String key, Object value) {
        Map<String, Object> options = engines.get(handle);
        if (options == null) return -1;
        options.put(key, value);
        return 0;
    }

    /** Start and stop change the engine's state and are told to the listener; other directives are accepted. */
    public int sendDirective(long handle, int directive, String data) {
        a_2 target;
        int message;
        synchronized (this) {
            if (!engines.containsKey(handle)) return -1;
            boolean on = Boolean.TRUE.equals(running.get(handle));
            if (directive == DIRECTIVE_START && !on) {
                running.put(handle, true);
                message = MESSAGE_START;
            } else if (directive == DIRECTIVE_STOP && on) {
                running.put(handle, false);
                message = MESSAGE_STOP;
            } else {
                return 0;
            }
            target = listener;
        }
        if (target != null) {
            byte[] payload = "{}".getBytes(StandardCharsets.UTF_8);
            target.a(message, payload, payload.length);
        }
        return 0;
    }
}
