// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// Runs the SDK's work through the registered IExecutor.
package com.bytedance.ug.sdk.deeplink.utils;

import com.bytedance.ug.sdk.deeplink.ServiceLocator;
import com.bytedance.ug.sdk.deeplink.interfaces.IExecutor;

public class BackgroundExecutor {
    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        IExecutor executor = ServiceLocator.getService(IExecutor.class);
        (executor != null ? executor : IExecutor.DEFAULT).execute(runnable);
    }
}
