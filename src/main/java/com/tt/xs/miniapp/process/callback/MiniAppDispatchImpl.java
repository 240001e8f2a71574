package com.tt.xs.miniapp.process.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.xs.miniapphost.process.callback.CrossProcessCallback;
import com.tt.xs.miniapphost.process.callback.ProcessRequest;
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The mini-game side's pending requests by id: an answer goes to its request, the end of the call drops it.
 */
public class MiniAppDispatchImpl implements CrossProcessCallback {
    private final ConcurrentHashMap<Integer, ProcessRequest> requests = new ConcurrentHashMap<>();

    @Override
    public void onRequest(@NonNull ProcessRequest request) {
        requests.put(request.getRequestId(), request);
    }

    @Override
    public void onCode(int code) {
        requests.remove(code);
    }

    @Override
    public void onCodeWithData(int code, @Nullable CrossProcessDataEntity data) {
        ProcessRequest request = requests.get(code);
        if (request != null) {
            request.handle(data);
        }
    }
}
