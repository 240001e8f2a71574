/*
 * Holds one call to the other process as a fixed set of three parts: name, data and extra data.
 * All three are set once in the constructor, and both data parts may be null.
 */
package com.tt.xs.miniapphost.process.data;

import androidx.annotation.Nullable;

/**
 * A call to the other process: its name, its data and the extra values of the call itself.
 */
public class CrossProcessCallEntity {
    private final String callName;
    private final CrossProcessDataEntity callData;
    private final CrossProcessDataEntity callExtraData;

    public CrossProcessCallEntity(String callName, @Nullable CrossProcessDataEntity callData) {
        // The shorter constructor passes null, so getCallExtraData returns null for calls made
        // with it.
        this(callName, callData, null);
    }

    public CrossProcessCallEntity(String callName, @Nullable CrossProcessDataEntity callData,
                                  @Nullable CrossProcessDataEntity callExtraData) {
        this.callName = callName;
        this.callData = callData;
        this.callExtraData = callExtraData;
    }

    public String getCallName() {
        return callName;
    }

    @Nullable
    public CrossProcessDataEntity getCallData() {
        return callData;
    }

    @Nullable
    public CrossProcessDataEntity getCallExtraData() {
        return callExtraData;
    }

    @Override
    public String toString() {
        // Null parts print as "null": a call named "x" with no data gives "x null null".
        return callName + " " + callData + " " + callExtraData;
    }
}
