// Stand-in for the JS bridge SDK's marker of the parameter that receives the call's context.
package com.bytedance.sdk.bridge.annotation

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgeContext
