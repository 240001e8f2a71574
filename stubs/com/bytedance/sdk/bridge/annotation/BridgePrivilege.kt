// Stand-in for the JS bridge SDK's privilege marker: "public", "protected" or "private".
package com.bytedance.sdk.bridge.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class BridgePrivilege
