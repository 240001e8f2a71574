package com.tt.xs.option.datahandler;

import com.tt.xs.miniapphost.process.handler.AsyncDataHandler;
import com.tt.xs.miniapphost.process.handler.DataHandler;

import java.util.List;

/**
 * The host app's handlers of the calls a game makes to the host (found under META-INF/services): the host's call
 * router hands each call to the handler of its type, a synchronous one or one that answers later.
 */
public abstract class DataHandlerDepend {
    public abstract List<DataHandler> createSyncHostDataHandlerList();

    public abstract List<AsyncDataHandler> createAsyncHostDataHandlerList();
}
