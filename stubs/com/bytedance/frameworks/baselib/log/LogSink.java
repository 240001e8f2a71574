// Stand-in for the log queue's sink (com.bytedance.frameworks.baselib.log.LogSink), outside code that can't be had:
// where the entries queued under a tag go; true when the sink took the entry.
package com.bytedance.frameworks.baselib.log;

public interface LogSink {
    boolean send(byte[] payload);
}
