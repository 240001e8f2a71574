/*
 * Bundles the injected image-upload checker and application context, and acts as a coroutine scope
 * backed by a MainScope, so coroutines launched on it run on the main dispatcher.
 */
package com.edu.classroom.courseware.helper

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.edu.classroom.page.api.ImageUploadChecker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class CoursewareHelper @Inject constructor() : CoroutineScope {

    @Inject
    lateinit var repo: ImageUploadChecker
    @Inject
    lateinit var context: Context

    /**
     * The getter reads scope only when called, which is after construction, so scope is always
     * initialized by then.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope: CoroutineScope = MainScope()

    /**
     * The lambda reads context, so the helper must not be requested before injection sets it, or
     * lateinit throws.
     */
    private val lazyHolder = lazy { CameraCaptureHelper(context) }

}
