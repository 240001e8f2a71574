/*
 * Extends StickerCoreLogicComponent so that, once created, it watches a Boolean live value and,
 * whenever that value turns true, re-applies the sticker effect currently held as selected. scope
 * returns the component itself through stickerCore. dispatchCreate runs the base setup first, then
 * registers the observer against this component's lifecycle, then calls R().
 */
package com.edu.android.daliketang.videohomework.record

import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.Observer
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.creativex.recorder.sticker.core.StickerCoreLogicComponent
import com.bytedance.objectcontainer.e
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.sticker.dispatcher.request.RequestSource
import com.ss.android.ugc.aweme.sticker.extension.a
import com.ss.android.ugc.effectmanager.effect.model.Effect

class DemoStickerCoreLogicComponent(
    diContainer: e,
    configuration: (StickerCoreLogicComponent.Config.() -> Unit)?
) : StickerCoreLogicComponent(diContainer, configuration) {

    /**
     * stickerCore refers to this component itself, and scope hands it out.
     */
    private val stickerCore: a_2 = this

    override val scope: a_2
        get() = getStickerCore()

    fun getStickerCore(): a_2 {
        return this.stickerCore
    }

    override fun dispatchCreate() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16793).isSupported) {
            return
        }
        super.dispatchCreate()
        // Only an explicit true triggers recovery, and false and null are ignored. The observer
        // lives as long as this component's lifecycle.
        n().l().observe(this as LifecycleOwner, Observer<Boolean> {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 16796).isSupported) {
                return@Observer
            }
            if (it == true) {
                applyRecoveredSticker()
            }
        })
        // This runs after super.dispatchCreate() and after the observer is registered.
        R()
    }

    // Re-dispatches the currently selected sticker as a RECOVER request.
    private fun applyRecoveredSticker() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 16794).isSupported) {
            return
        }
        // A null value means no sticker is selected, so nothing is posted.
        val effect = z().j().b().getValue() as Effect?
        if (effect != null) {
            // The request is posted instead of sent inline, so the index below is looked up when
            // the posted block runs.
            N().post {
                // index stays -1 unless z().a(effect) returns true, in which case z().a() supplies
                // it; both cases are sent with RequestSource.RECOVER.
                var index = -1
                if (z().a(effect)) {
                    index = z().a()
                }
                A().a(
                    effect.a(index, RequestSource.RECOVER)
                )
            }
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
