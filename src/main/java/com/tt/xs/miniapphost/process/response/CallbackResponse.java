package com.tt.xs.miniapphost.process.response;

import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.caller.CrossProcessCaller;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.data.DataType;

/**
 * The answer of an asynchronous call, sent back to the caller's request under its token.
 */
public class CallbackResponse {
    private final DataType.CallbackToken token;

    public CallbackResponse(DataType.CallbackToken token) {
        this.token = token;
    }

    /**
     * Sends the data; the request ends when finish is set.
     */
    public void callback(@Nullable CrossProcessDataEntity data, boolean finish) {
        CrossProcessCaller.send(token, data, finish);
    }
}
