/*
 * Three reporting calls, each taking a nullable name and value.
 */
package com.ss.android.ugc.aweme.sticker.report

interface StickerStatusReporter {

    fun reportEvent(name: String?, value: String?)

    fun reportStatus(name: String?, value: String?)

    fun reportResult(name: String?, value: String?)

}
