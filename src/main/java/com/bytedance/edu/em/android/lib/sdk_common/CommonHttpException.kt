/*
 * Exception that carries an HTTP response code alongside an optional message.
 */
package com.bytedance.edu.em.android.lib.sdk_common

class CommonHttpException(val responseCode: Int, exceptionStr: String?) : Exception(exceptionStr) {}
