/*
 * Hosts the half-screen call-one view: after injection and a call to initialize, it observes the
 * call-one info LiveData and forwards touches from the detect view to the injected touch listener.
 * Each emission is shown through the lazily found HalfCallOneContainer only while the tools bar
 * panel is SHOWN, the teacher-only panel is not SHOWN and the count is zero. Looked-up views are
 * cached by id. Every method first checks the static patch redirect and returns the patched result
 * when PatchProxy reports the call supported.
 */
package com.edu.classroom.im.ui.half.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.CallInfoProvider
import com.edu.classroom.im.ui.half.framework.state.CountProvider
import com.edu.classroom.im.ui.half.framework.state.PanelOpener
import com.edu.classroom.im.ui.half.framework.state.PanelToggler
import com.edu.classroom.im.ui.half.view.callone.CallOneData
import com.edu.classroom.im.ui.half.view.callone.HalfCallOneContainer
import edu.drariza.chat.CallOneInfo
import javax.inject.Inject

class CallOnePanel : FrameLayout {
    companion object {
        /**
         * Shared by all instances; when set, each method passes its arguments and its own id to
         * PatchProxy and skips its body if the proxy reports the call supported.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    /**
     * Injected fields are lateinit, so injection must finish before initialize(); reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var callOneInfoState: CallInfoProvider

    @Inject
    lateinit var banStatusState: CountProvider

    @Inject
    lateinit var touchControllerState: TouchListener

    @Inject
    lateinit var toolsBarState: PanelToggler

    @Inject
    lateinit var teacherOnlyState: PanelOpener

    /**
     * Created on first use by findCachedViewById.
     */
    private var findViewCache: HashMap<Int, View?>? = null

    /**
     * Only a context that is itself a LifecycleOwner yields an owner; any other context gives
     * null.
     */
    private val viewLifeCycleOwner: LifecycleOwner?
        get() {
            if (changeQuickRedirect != null) {
                val proxy = PatchProxy.proxy(
                    emptyArray<Any>(),this, changeQuickRedirect,false, 25756
                )
                if (proxy.isSupported) {
                    return proxy.result as LifecycleOwner?
                }
            }
            return if (context is LifecycleOwner) {
                context as LifecycleOwner
            } else {
                null
            }
        }

    /**
     * Every constructor inflates the same layout with attachToRoot true, so its views are added
     * under this FrameLayout and can be found from it.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_call_one_panel, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_call_one_panel, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_call_one_panel, this, true)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.classroom_half_im_call_one_panel, this, true)
    }

    /**
     * Needs the injected fields set and a LifecycleOwner context; calling it again registers a
     * second observer and replaces the touch listener.
     */
    fun initialize() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 25768).isSupported) {
                return
            }
        }
        observeCallOneInfo()
        bindTouchListener()
    }

    private fun bindTouchListener() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 25769).isSupported) {
                return
            }
        }
        // Forwards each event, which may be null, to the touch listener.
        findCachedViewById<DetectTouchEventView>(R.id.detect_view_call_one).setPreDispatchTouchListener { v : View, event : MotionEvent? ->
            if (changeQuickRedirect != null) {
                val args = arrayOfNulls<Any>(2)
                args[0] = v
                args[1] = event
                if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 25779).isSupported) {
                    return@setPreDispatchTouchListener
                }
            }
            touchControllerState.onTouch(v, event)
        }
    }

    private fun observeCallOneInfo() {
        if (changeQuickRedirect != null) {
            if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 25770).isSupported) {
                return
            }
        }
        // The !! throws a NullPointerException when the context is not a LifecycleOwner; LiveData
        // drops the observer once that owner is destroyed.
        callOneInfoState.getCallInfo()
            .observe(viewLifeCycleOwner!!, Observer {
        // currentCallOneInfo records every emission, including null values and values that were
        // not shown. The call-one show is logged only when the previous value was null or none had
        // arrived.
        if (canShowCallOne() && it != null) {
            if (currentCallOneInfo == null) {
                HalfClassEventLogger.logCallOneShow()
            }
            // The number is passed as text, so number 3 with count 12 becomes CallOneData("3",
            // 12).
            callOneContainer.processCallOneData(CallOneData(it.number.toString(), it.count))
        }
        currentCallOneInfo = it })
    }

    /**
     * All three conditions must hold. A null value fails the first and third checks but passes the
     * second, since null is not SHOWN. Tools bar SHOWN, teacher-only HIDED and count 0 gives true;
     * the same with count 1 gives false.
     */
    private fun canShowCallOne(): Boolean {
        if (changeQuickRedirect != null) {
            val proxy = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                25771
            )
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return this.toolsBarState.getPanelStateLiveData3().value === PanelState.SHOWN
                && this.teacherOnlyState.getPanelStateLiveData().value != PanelState.SHOWN
                && this.banStatusState.getCount().value == 0
    }

    /**
     * Looked up once on first access and kept; when the patched branch supplies a container, that
     * one is kept instead.
     */
    private val callOneContainerLazy: HalfCallOneContainer by lazy {
        if (changeQuickRedirect != null) {
            val proxy = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                25778
            )
            if (proxy.isSupported) {
                return@lazy proxy.result as HalfCallOneContainer
            }
        }
        thisPanelView.findViewById<HalfCallOneContainer>(R.id.call_one_container)
    }

    private val callOneContainer: HalfCallOneContainer
        get() {
            if (changeQuickRedirect != null) {
                val proxy = PatchProxy.proxy(
                    emptyArray<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    25767
                )
                if (proxy.isSupported) {
                    return proxy.result as HalfCallOneContainer
                }
            }
            return callOneContainerLazy
        }

    /**
     * Checks the cache first, otherwise searches this view's tree and stores the result. A missing
     * view is stored as null, so the next call searches again. The cast to V is unchecked, so a
     * wrong type argument fails at the call site.
     */
    fun <V : View?> findCachedViewById(viewId: Int): V {
        if (changeQuickRedirect != null) {
            val args = arrayOfNulls<Any>(1)
            args[0] = viewId
            val proxy = PatchProxy.proxy(
                args,
                this,
                changeQuickRedirect,
                false,
                25776
            )
            if (proxy.isSupported) {
                return proxy.result as V
            }
        }
        if (findViewCache == null) {
            findViewCache = HashMap()
        }
        var view = findViewCache!![viewId]
        if (view == null) {
            view = thisPanelView.findViewById<View>(viewId)
            findViewCache!![viewId] = view
        }
        return view as V
    }

    /**
     * Last value received from the LiveData, read only to decide whether a show is logged.
     */
    private var currentCallOneInfo: CallOneInfo? = null

    /**
     * Returns the panel itself, so lookups search its own view tree.
     */
    val thisPanelView: View get() = this
}
