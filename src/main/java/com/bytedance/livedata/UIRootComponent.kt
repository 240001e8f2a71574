/*
 * Base for a LogicComponent that is also its own ComponentHost and builds a root scene inside the
 * activity. The activity property calls provider.a() from diContainer on each access. setupScene
 * builds sceneHolder only once, with a factory that creates a UIRootContainerGroupScene, stores it
 * in scene and sets sceneAttached. It then passes sceneHolder.b() a callback that, when given that
 * scene type, hands itself back to a() and calls onRootSceneShown. groupScene depends on scene
 * having been set by the factory.
 */
package com.bytedance.livedata

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.objectcontainer.c
import com.bytedance.objectcontainer.d
import com.bytedance.objectcontainer.e
import com.bytedance.scene.Scene
import com.bytedance.scene.group.GroupScene
import com.bytedance.scene.h
import com.bytedance.scene.j
import com.bytedance.scene.l
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class UIRootComponent<T : ComponentHost>(
        private val diContainer: e
) : LogicComponent<T>(), ComponentHost, c {

    class ActivityDelegate(private val provider: d<AppCompatActivity>) : ReadOnlyProperty<Any, AppCompatActivity> {

        override fun getValue(thisRef: Any, property: KProperty<*>): AppCompatActivity =
                provider.a() as AppCompatActivity
    }

    final override fun p(): e = diContainer

    var sceneHolder: l? = null
        private set

    lateinit var scene: UIRootContainerGroupScene

    var sceneAttached = false

    private val activityDelegate = ActivityDelegate(diContainer.b(AppCompatActivity::class.java, null))

    protected val activity: AppCompatActivity by activityDelegate

    /**
     * Reads scene once on first use and keeps that value. Reading it before the factory runs
     * throws UninitializedPropertyAccessException, and later reassignments of scene are not seen.
     */
    private val containerSceneLazy by lazy { scene }


    open fun setupScene() {
        if (sceneHolder != null) {
            return
        }

        sceneHolder = h.a(activity, UIRootContainerGroupScene::class.java)
                .a(object : j {
                    override fun a(loader: ClassLoader, sceneName: String, bundle: Bundle?): UIRootContainerGroupScene {
                        val scene = UIRootContainerGroupScene()
                        // If scene.m() returns a bundle, that bundle is passed on unchanged and
                        // layoutId is not added to it.
                        var bundle1 = scene.m()
                        if (bundle1 == null) {
                            bundle1 = Bundle()
                            bundle1.putInt("layoutId", layoutId)
                        }
                        scene.b(bundle1)
                        this@UIRootComponent.scene = scene
                        sceneAttached = true
                        return this@UIRootComponent.scene
                    }
                })
                .b(false)
                .c(false)
                .a(containerViewId)
                .d(false)
                .a(false)
                .a()
        sceneHolder?.b()?.a(object : com.bytedance.scene.a.b() {
            override fun a(scene: Scene, savedInstanceState: Bundle?) {
                if (scene is UIRootContainerGroupScene) {
                    sceneHolder?.b()?.a(this)
                    onRootSceneShown()
                }
            }
        }, false)
    }

    abstract fun onRootSceneShown()

    abstract val layoutId: Int

    abstract val containerViewId: Int


    val groupScene: GroupScene
        get() = containerSceneLazy
}
