package com.tt.xs.miniapphost.process.control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.data.DataType;

/**
 * How calls cross to the other process: asynchronous calls answered through the request, synchronous ones at once,
 * and the answers sent back under a caller's token.
 */
public interface CrossProcessCallControl {
    void invokeCall(@NonNull CrossProcessCallEntity callEntity, @Nullable ProcessRequest request);

    @Nullable
    CrossProcessDataEntity handleCall(@NonNull CrossProcessCallEntity callEntity);

    void sendCallback(@NonNull DataType.CallbackToken callbackToken, @Nullable CrossProcessDataEntity data,
                      boolean finishCallBack);
}
