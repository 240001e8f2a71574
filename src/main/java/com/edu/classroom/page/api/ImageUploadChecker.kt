/*
 * Suspending check that gives a Boolean verdict on raw image bytes.
 */
package com.edu.classroom.page.api

import okio.ByteString

interface ImageUploadChecker {
    suspend fun checkImage(
        authEncrypt: String,
        imageData: ByteString,
        source: String
    ): Boolean
}
