/*
 * Defines the three forms in which a cross-process callback arrives: a request object, a bare
 * code, or a code with optional data.
 */
package com.tt.xs.miniapphost.process.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

/**
 * 跨进程回调的分发接口
 */
@AnyProcess
public interface CrossProcessCallback {
    @AnyProcess
    void onRequest(@NonNull ProcessRequest request);

    @AnyProcess
    void onCode(int code);

    @AnyProcess
    void onCodeWithData(int code, @Nullable CrossProcessDataEntity data);
}
