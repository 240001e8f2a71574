package com.tt.xs.miniapphost.process.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

/**
 * Handles the host-process messages of one type and answers each at once (null for no answer).
 */
public interface DataHandler {
    @NonNull
    String getType();

    @Nullable
    CrossProcessDataEntity action(@Nullable CrossProcessDataEntity crossProcessDataEntity);
}
