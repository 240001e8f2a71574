// Stand-in for the app common context service (com.bytedance.services.app.common.context.api.AppCommonContext), which
// the host app registers with ServiceLocator: only its context is read here.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();
}
