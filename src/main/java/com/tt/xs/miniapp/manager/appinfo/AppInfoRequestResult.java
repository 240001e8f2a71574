package com.tt.xs.miniapp.manager.appinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A meta request: the AES key and IV it sent, when its parameters were made, the process it ran
 * in, and one record an attempt (each meta url tried, in order).
 */
public class AppInfoRequestResult {
    public String encryKey;
    public String encryIV;
    public int fromProcess = -1;
    public long generateBeginTime;
    public long generateBeginTimeMillis;
    public long generateEndTime;
    public long generateEndTimeMillis;
    public final List<RequestMetaRecord> requestRecordList = new ArrayList<>();

    /**
     * One attempt: its url, the answer's body and status code, the error's message and stack, and
     * when it began and ended (elapsed clock and wall clock).
     */
    public static class RequestMetaRecord {
        public String url;
        public String value;
        public int code;
        public String message;
        public String errStack;
        public long beginTime;
        public long beginTimeMillis;
        public long endTime;
        public long endTimeMillis;
    }
}
