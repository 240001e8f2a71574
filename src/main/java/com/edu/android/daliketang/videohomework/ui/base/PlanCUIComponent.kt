/*
 * Holds the observable pause, visibility, enabled, record, camera and state-pair values of a
 * recording plan and exposes them through PlanComponentApi, returning itself as scope. Two
 * dependencies come from diContainer: recordControl is resolved once at construction, and
 * recordControlApi is fetched through a delegate that asks its provider on every read.
 * dispatchCreate subscribes to four of their streams, each bound to this component as
 * LifecycleOwner, and turns them into pauseLive, visibleLive and enabledLive, with pause and start
 * also sent as analytics events. No stream input reaches the live values before dispatchCreate
 * runs, while the record, camera and state-pair values change only through their setters.
 */
package com.edu.android.daliketang.videohomework.ui.base

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.Dependencies
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.Observer
import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.DistinctValue
import com.bytedance.livedata.SafeLiveData
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.d
import com.bytedance.objectcontainer.e
import com.edu.android.base.videohomwork.HomeworkParams
import com.edu.android.common.utils.TeaEventSender
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Dependencies
class PlanCUIComponent(
    private val diContainer: e
) : LogicComponent<PlanComponentApi>(), c, PlanComponentApi {
    /**
     * Same object as this, so anything obtained through scope shares these live values.
     */
    override val scope: PlanComponentApi
        get() = asPlanApi

    override fun p(): e {
        return diContainer
    }

    override val pauseLive: BaseValue<Boolean> = BaseValue<Boolean>(true)
    override val visibleLive: BaseValue<Boolean> = BaseValue(false)
    override val enabledLive: BaseValue<Boolean> = BaseValue(false)
    override val recordEnabledLive: BaseValue<Boolean> = DistinctValue(false)
    override val cameraEnabledLive: BaseValue<Boolean> = DistinctValue(false)
    override val statePairLive: SafeLiveData<Pair<Boolean, Boolean>> = SafeLiveData()

    private val resultEvent = SafeLiveData<Triple<Int, Int, Intent?>>()
    private val stateEvent = SafeLiveData<Boolean>()
    override fun setRecordEnabled(enabled: Boolean) {
        // If PatchProxy.proxy reports isSupported, the call is taken over and the body is skipped.
        // The Boolean is passed as a byte, 1 for true and 0 for false. The other methods and
        // getters here open with the same check.
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 16940).isSupported) {
            return
        }
        recordEnabledLive.setValue(enabled)
    }

    override fun setCameraEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 16941).isSupported) {
            return
        }
        cameraEnabledLive.setValue(enabled)
    }

    override fun setStatePair(pair: Pair<Boolean, Boolean>) {
        if (PatchProxy.proxy(arrayOf<Any>(pair), this, changeQuickRedirect, false, 16942).isSupported) {
            return
        }
        statePairLive.setValue(pair)
    }

    override val stateLive: SafeLiveData<Boolean>
        get() = stateEvent

    /**
     * Resolved once while the instance is built, whereas recordControlApi goes through the
     * delegate on each access.
     */
    private val recordControl: b = diContainer.a(b::class.java, null)
    private val recordControlDelegate = LazyValueDelegate(diContainer.b<j>(j::class.java, null))
    private val recordControlApi: j
        get() {
            val patchRedisRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16935)
            if (patchRedisRet.isSupported) {
                return patchRedisRet.result as j
            }
            return recordControlDelegate.getValue(this, PlanCUIComponent::recordControlApi)
        }
    private var paused: Boolean = false

    override fun dispatchCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16936).isSupported) {
            return
        }
        super.dispatchCreate()
        (this as LifecycleOwner).run {
            // Any emission, whatever its value, pauses and logs pause_record_click with the
            // current HomeworkParams request map.
            recordControlApi.i().observe(
                this,
                Observer {
                    applyPause(true)
                    TeaEventSender.sendEvent(
                        "pause_record_click",
                        HomeworkParams.getInstance().toRequestMap()
                    )
                }
            )
            // Mirror of the handler above: it resumes and logs start_record_click.
            recordControlApi.g().observe(
                this,
                Observer {
                    applyPause(false)
                    TeaEventSender.sendEvent(
                        "start_record_click",
                        HomeworkParams.getInstance().toRequestMap()
                    )
                }
            )
            recordControl.G().observe(
                this,
                Observer {
                    // When the change is tab-only, the event is dropped and visibleLive keeps its last
                    // value. Otherwise visibleLive becomes the negation of toVisible.
                    if (it.tabOnly) {
                        return@Observer
                    }
                    applyVisible(!it.toVisible)
                }
            )
            // Copies each value into enabledLive unchanged; CustomToolLogicComponent hides its
            // toolbar view when the value is true.
            recordControlApi.w().observe(
                this,
                Observer {
                    enabledLive.setValue(it)
                }
            )
        }
    }

    /**
     * Writes the field before pauseLive, so an observer of pauseLive that reads isPaused already
     * sees the new value.
     */
    fun applyPause(paused: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (paused) 1 else 0).toByte()), this, changeQuickRedirect, false, 16937).isSupported) {
            return
        }
        this.paused = paused
        pauseLive.setValue(paused)
    }

    fun applyVisible(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 16938).isSupported) {
            return
        }
        visibleLive.setValue(visible)
    }

    /**
     * Backed by the paused field, which is false until applyPause first runs.
     */
    override val isPaused: Boolean
        get() = paused

    /**
     * This same instance, typed as the API. It is what scope hands out.
     */
    val asPlanApi: PlanComponentApi
        get() = this


    /**
     * Keeps no cache: each getValue calls provider.a() anew unless PatchProxy answers, so any
     * reuse of the value is up to the provider.
     */
    class LazyValueDelegate<T>(private val provider: d<T>) : ReadOnlyProperty<Any, T> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val patchRedisRet =
                PatchProxy.proxy(arrayOf(thisRef, property), this, changeQuickRedirect, false, 16944)
            if (patchRedisRet.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return patchRedisRet.result as T
            }
            return provider.a()
        }
    }

    /**
     * Shared by every PatchProxy.proxy call in the outer class; LazyValueDelegate has its own.
     */
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
