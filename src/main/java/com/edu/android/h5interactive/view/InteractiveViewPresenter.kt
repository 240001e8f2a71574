/*
 * Lazily builds an InteractiveView together with the H5InteractiveController attached to it, and
 * keeps the two as a pair. Either getter creates the pair when no view exists. release destroys
 * the controller and clears both fields, so the next getter call builds a fresh pair.
 */
package com.edu.android.h5interactive.view

import android.content.Context
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.h5interactive.internal.H5InteractiveController

class InteractiveViewPresenter(
        private val context: Context,
        private val baseUrl: String,
        webRenderUnitList: List<WebRenderUnit>,
        private val listener: H5EventListener?
) : InteractiveViewContract {
    private val webRenderUnits = webRenderUnitList
    private var viewInstance: InteractiveView? = null
    private var controllerInstance: H5InteractiveController? = null

    override fun getView(): InteractiveView {
        if (viewInstance == null) {
            viewInstance = createView(context)
        }
        return viewInstance!!
    }

    override fun getController(): H5InteractiveController {
        // Creating the view also creates the controller
        if (viewInstance == null) {
            viewInstance = createView(context)
        }
        // createView sets controllerInstance, and release clears both fields together, so the !!
        // holds whenever a view exists.
        return controllerInstance!!
    }

    override fun release() {
        controllerInstance?.destroy()

        viewInstance = null
        controllerInstance = null
    }

    override fun refresh() {
        // Does nothing before the first view is created or after release.
        controllerInstance?.reset()
    }

    private fun createView(context: Context): InteractiveView {
        val view = InteractiveView(context)
        // The presenter passes itself to the controller, and the controller is attached to the new
        // view before the view is returned.
        controllerInstance = H5InteractiveController(baseUrl, webRenderUnits, this, listener)
        controllerInstance!!.attach(view)
        return view
    }
}
