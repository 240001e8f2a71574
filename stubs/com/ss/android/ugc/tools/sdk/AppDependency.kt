// Stand-in for the UGC tools SDK's AppDependency (com.ss.android.ugc.tools.sdk.AppDependency): what the host app hands
// to the tools (its Application).
package com.ss.android.ugc.tools.sdk

import android.app.Application

class AppDependency {
    var application: Application? = null
}
