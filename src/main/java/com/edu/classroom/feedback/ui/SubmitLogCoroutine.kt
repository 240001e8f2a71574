/*
 * Uploads a log file and suspends until the upload reports back. It requests upload parameters and
 * hands the response with pathName to VideoUploadTask. The caller then resumes with logPaths, plus
 * the returned url, on success, or with null on failure.
 */
package com.edu.classroom.feedback.ui

import com.edu.aperture.VideoUploadTask
import com.edu.classroom.request.IApertureRequest
import edu.drariza.stage.CreateUploadParamsRequest
import edu.drariza.stage.CreateUploadParamsResponse
import edu.drariza.stage.SecretVersion
import io.reactivex.functions.Consumer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * pathName must be non-null, since the !! below throws otherwise. logPaths is changed in place,
 * and that same list is returned.
 */
internal suspend fun submitLog(pathName: String?, logPaths: ArrayList<String>): List<String>? {
    // Resumes with the collected log paths when the upload succeeds, or with null when it fails
    return coroutineScope {
        // The captured continuation is resumed from the upload callbacks, not from this block.
        suspendCoroutine<List<String>?> { continuation ->
            launch {
                // Errors from the parameter request are passed to StackTracePrinter rather than to
                // the continuation.
                IApertureRequest.get().requestUploadParams(CreateUploadParamsRequest(SecretVersion.SecretVersionV4))
                    .subscribe(Consumer<CreateUploadParamsResponse?> { response ->
                        if (response != null) {
                            VideoUploadTask().startUpload(response, pathName!!, { url ->
                                logPaths.add(url)
                                continuation.resume(logPaths)
                            }, {
                                continuation.resume(null)
                            })
                        }
                    }, StackTracePrinter)
            }
        }
    }
}
