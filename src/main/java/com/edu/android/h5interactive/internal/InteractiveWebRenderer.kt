/*
 * Adapts an InteractiveViewPresenter to the InteractiveController interface by forwarding each
 * call to the presenter, its view or its inner controller. The presenter is built from the
 * constructor arguments on the first call and then reused, so every later call acts on that same
 * instance.
 */
package com.edu.android.h5interactive.internal

import android.content.Context
import android.view.View
import com.edu.android.h5interactive.H5InteractiveSession
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.InteractiveController
import com.edu.android.h5interactive.api.TimeoutCallback
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.h5interactive.view.InteractiveViewContract
import com.edu.android.h5interactive.view.InteractiveViewPresenter

internal class InteractiveWebRenderer(
    private val context: Context,
    private val baseUrl: String,
    private val webRenderUnitList: List<WebRenderUnit>,
    private val webInteractiveRender: H5InteractiveSession,
    private val listener: H5EventListener?
) : InteractiveController {

    private val controllerLazy = lazy {
        InteractiveViewPresenter(
            context = context,
            baseUrl = baseUrl,
            webRenderUnitList = webRenderUnitList,
            listener = listener
        )
    }

    /**
     * Touch is enabled on the view only when the session's autoPlay is true. The cast needs the
     * presenter's view to also be an Android View, or it throws ClassCastException.
     */
    override fun getView(): View {
        return getController().getView().apply { canTouch = webInteractiveRender.autoPlay } as View
    }

    override fun start() {
        getController().getView().reload()
    }

    override fun reset() {
        getController().release()
    }

    override fun stop() {
        getController().refresh()
    }

    /**
     * Starts loading the session's initial item with its page load timeout and hands the callback
     * to the loader. Nothing is stored here.
     */
    override fun setListener(callback: TimeoutCallback?) {
        getController().getController().loadPage(
            interactiveItemId = webInteractiveRender.initialItemId,
            timeout = webInteractiveRender.pageLoadTimeout,
            listener = callback
        )
    }

    private fun getController(): InteractiveViewContract {
        return controllerLazy.value
    }
}
