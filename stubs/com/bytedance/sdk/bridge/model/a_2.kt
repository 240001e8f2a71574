// Stand-in for the JS bridge SDK's bound method (obfuscated name a): a module and the bridge method of it that a
// call runs (the invoker h runs it).
package com.bytedance.sdk.bridge.model

import com.bytedance.sdk.bridge.SubscriberMethodInfo

class a_2(val module: Any, val methodInfo: SubscriberMethodInfo)
