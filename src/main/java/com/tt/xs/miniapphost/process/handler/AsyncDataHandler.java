package com.tt.xs.miniapphost.process.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.xs.miniapphost.process.response.CallbackResponse;

/**
 * Handles the host-process calls of one type that answer later, through the call's response.
 */
public interface AsyncDataHandler {
    @NonNull
    String getType();

    void action(@Nullable CrossProcessDataEntity crossProcessDataEntity, @NonNull CallbackResponse response);
}
