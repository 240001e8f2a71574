/*
 * Embeds a custom toolbar scene in parentScene and drives it from the plan component's live
 * values. PlanComponentApi is resolved from diContainer while the instance is built. The toolbar
 * scene is created lazily from the same container and the nullable toolbarParam. dispatchCreate
 * hands the scene to parentScene.a under containerId, then binds observers on pauseLive,
 * visibleLive and enabledLive to this component's lifecycle.
 */
package com.edu.android.daliketang.videohomework.ui.customtoolbar

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.Observer
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.e
import com.bytedance.scene.group.GroupScene
import com.edu.android.daliketang.videohomework.ui.base.PlanComponentApi
import com.edu.android.exam.api.UserExamination
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CustomToolLogicComponent(
    private val parentScene: GroupScene,
    private val diContainer: e,
    private val containerId: Int,
    private val toolbarParam: UserExamination?
) : LogicComponent<CustomToolApi>(), c, CustomToolApi {

    val toolApi: CustomToolApi = this

    override val scope: CustomToolApi
        get() = toolApi

    override fun p(): e {
        return diContainer
    }

    /**
     * Runs at construction, before dispatchCreate, so the container is queried for
     * PlanComponentApi as soon as this component exists.
     */
    private val planApi = p().a(PlanComponentApi::class.java, null)

    /**
     * Built at most once, on the first read of toolbarScene; the PatchProxy branch can yield a
     * different instance.
     */
    private val toolbarSceneLazy = lazy<AbsCustomToolbarScene> {
        val patchRedisRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17234)
        if (patchRedisRet.isSupported) {
            return@lazy patchRedisRet.result as CustomToolbarScene
        }
        return@lazy CustomToolbarScene(p(), this.toolbarParamOf())
    }

    private val toolbarScene
        get() = run {
            val patchRedisRet = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17231)
            if (patchRedisRet.isSupported) {
                return@run patchRedisRet.result as AbsCustomToolbarScene
            }
            return@run toolbarSceneLazy.value
        }

    override fun dispatchCreate() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17232).isSupported) {
            return
        }
        super.dispatchCreate()

        // Comes before the observers, so the scene is created and passed to parentScene before any
        // handler touches it.
        parentScene.a(containerId, toolbarScene, "CustomToolbarScene")
        (this as LifecycleOwner).run {
            // True calls parentScene.d and shows the hint; false calls parentScene.c and leaves
            // the hint as it was.
            planApi.pauseLive.observe(this, Observer {
                if (it) {
                    parentScene.d(toolbarSceneOf())
                    toolbarSceneOf().setHintVisibility(View.VISIBLE)
                } else {
                    parentScene.c(toolbarSceneOf())
                }
            })
            // Hint visibility is the inverse of visibleLive. Because the plan sets visibleLive to
            // !toVisible, a change with toVisible true arrives here as false and shows the hint.
            planApi.visibleLive.observe(this, Observer {
                if (it) {
                    toolbarSceneOf().setHintVisibility(View.INVISIBLE)
                } else {
                    toolbarSceneOf().setHintVisibility(View.VISIBLE)
                }
            })
            // True hides the toolbar view, and false shows it.
            planApi.enabledLive.observe(this, Observer {
                toolbarSceneOf().setViewVisible(!it)
            })
        }
    }

    private companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Same result as toolbarScene unless PatchProxy answers; the receiver is passed as the
         * argument, with a null target.
         */
        fun CustomToolLogicComponent.toolbarSceneOf(): AbsCustomToolbarScene {
            val patchRedisRet =
                PatchProxy.proxy(arrayOf<Any>(this), null, changeQuickRedirect, true, 17233)
            if (patchRedisRet.isSupported) {
                return patchRedisRet.result as AbsCustomToolbarScene
            }
            return toolbarScene
        }

        fun CustomToolLogicComponent.toolbarParamOf(): UserExamination? {
            return toolbarParam
        }
    }
}
