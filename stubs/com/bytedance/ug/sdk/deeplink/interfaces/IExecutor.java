// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
package com.bytedance.ug.sdk.deeplink.interfaces;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public interface IExecutor {
    IExecutor DEFAULT = new IExecutor() {
        private final Executor executor = Executors.newSingleThreadExecutor();

        @Override
        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    };

    void execute(Runnable runnable);
}
