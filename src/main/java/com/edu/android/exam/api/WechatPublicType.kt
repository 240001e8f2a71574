/*
 * Runtime-retained annotation for WeChat official account types, with an empty companion.
 */
package com.edu.android.exam.api

/**
 * 微信公众号类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class WechatPublicType {
    companion object
}
