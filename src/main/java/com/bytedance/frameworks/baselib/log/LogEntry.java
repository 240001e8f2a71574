/*
 * Plain record of one queued log item: its tag and payload, plus sequence, retry and timestamp
 * fields left unset by the constructors.
 */
package com.bytedance.frameworks.baselib.log;

public class LogEntry {
    public long   sequence;
    public String tag;
    public byte[] payload;

    public int  retryCount;
    public long createdAt;
    public long updatedAt;
    public long expireAt;

    public LogEntry() {
    }

    public LogEntry(String tag, byte[] payload) {
        this.tag = tag;
        this.payload = payload;
    }
}
