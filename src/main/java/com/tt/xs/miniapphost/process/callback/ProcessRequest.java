/*
 * Base for a request that receives its id from IdGenerator when constructed; dispatch sends that
 * id as a code through the shared dispatcher, and subclasses implement handle for any returned
 * data.
 */
package com.tt.xs.miniapphost.process.callback;

import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.IdGenerator;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

@AnyProcess
public abstract class ProcessRequest {

    private final int requestId;

    {
        // The instance initializer runs before any subclass constructor body, so each instance has
        // its id.
        requestId = IdGenerator.nextId();
    }

    public int getRequestId() {
        return this.requestId;
    }

    @AnyProcess
    public void dispatch() {
        CrossProcessDispatcher.getInstance().onCode(this.requestId);
    }

    @AnyProcess
    public abstract void handle(@Nullable CrossProcessDataEntity data);
}
