/*
 * Reports success or failure of an operation, each handing over the same kind of insertion-ordered
 * map from integer key to string.
 */
package com.tt.xs.miniapphost.callback;

import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.util.LinkedHashMap;

/**
 * 结果回调接口
 */
public interface ResultListener {
    @AnyProcess
    void onSuccess(LinkedHashMap<Integer, String> idSubportPathMap);
    @AnyProcess
    void onFailure(LinkedHashMap<Integer, String> idSubportPathMap);
}
