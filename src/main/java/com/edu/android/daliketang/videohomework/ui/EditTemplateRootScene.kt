/*
 * Hosts the template edit screen as a group scene. It inflates the root layout, registers a music
 * component and its API in a container builder while the activity is created, and wires the upload
 * flag and back button once the view exists. The preview API, music API and activity are held in
 * lazy fields behind private getters, and the companion's musicOf and previewOf let the listeners
 * reach the first two. The preview and music lookups both resolve through p(). Every method,
 * listener and lazy initializer asks PatchProxy first and returns its result instead when it is
 * supported.
 */
package com.edu.android.daliketang.videohomework.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.livedata.LogicComponent
import com.bytedance.common.utility.Logger
import com.bytedance.livedata.LogicScope
import com.bytedance.als.dsl.c
import com.bytedance.als.dsl.d
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.f
import com.bytedance.objectcontainer.i
import com.bytedance.scene.group.GroupScene
import com.edu.android.common.activity.AbsActivity
import com.edu.android.daliketang.videohomework.edit.VideoEditViewModel
import com.edu.android.daliketang.videohomework.ui.music.EditMusicComponent
import com.edu.android.daliketang.videohomework.ui.music.MusicPlayerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi
import com.edu.android.daliketang.exam.video_homework.R

class EditTemplateRootScene: GroupScene(), com.bytedance.objectcontainer.c {

    /**
     * Both lazy component lookups resolve through the value returned here, and the !! makes a null
     * result throw NullPointerException at the lookup instead of passing null on.
     */
    override fun p(): e {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16921)
        return if(proxyResult.isSupported) {
            proxyResult.result as e
        } else {
            com.bytedance.als.dsl.b.b(this)!!
        }
    }

    /**
     * Inflates scene_edit_root_demo with attachToRoot false, so the returned view is not yet added
     * to container; the cast requires the layout's root element to be a ViewGroup, otherwise it
     * throws ClassCastException.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): ViewGroup {

        val proxyResult = PatchProxy.proxy(arrayOf(inflater, container, bundle), this, changeQuickRedirect, false, 16920)
        if(proxyResult.isSupported) {
            return proxyResult.result as ViewGroup
        } else {
            val view = inflater.inflate(R.layout.scene_edit_root_demo, container, false) as ViewGroup
            return view
        }
    }

    /**
     * super.onActivityCreated runs first, and every container registration that follows is made
     * before alsBuilder.a() is called at the end.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        if(PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 16922).isSupported) {
            return
        } else {
            super.onActivityCreated(bundle)

            d.a(this, object : (f) -> Unit {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun invoke(receiver: f) {
                    if(PatchProxy.proxy(arrayOf(receiver), this, changeQuickRedirect, false, 16931).isSupported) return
                }
            })

            val alsBuilder = com.bytedance.als.dsl.a_2(com.bytedance.als.dsl.b.a(this))
            val dslHolder = c()

            val container = alsBuilder.b()
            // EditMusicComponent is keyed to an EditMusicFactory that builds it from the
            // container, this scene and the edit_music view id.
            @Suppress("UNCHECKED_CAST")
            container.containerBuilder.a(EditMusicComponent::class.java as Class<LogicComponent<*>>, EditMusicFactory(dslHolder, this))

            // MusicPlayerView gets a MusicApiFactory binding, so looking it up yields the
            // EditMusicComponent's scope rather than a separate object.
            if (MusicPlayerView::class.java != LogicScope::class.java) {
                @Suppress("UNCHECKED_CAST")
                val componentBinding = container.containerBuilder.a(MusicPlayerView::class.java as Class<LogicScope>, MusicApiFactory(EditMusicComponent::class.java))
                // Also bind every sub-interface of the API that extends the base API type
                for (it in MusicPlayerView::class.java.interfaces) {
                    // LogicScope itself is excluded, so only interfaces that extend it become
                    // additional keys for the same binding.
                    if (it != LogicScope::class.java && LogicScope::class.java.isAssignableFrom(it)) {
                        @Suppress("UNCHECKED_CAST")
                        componentBinding.a(it as Class<LogicScope>)
                    }
                }
            }

            @Suppress("UNCHECKED_CAST")
            container.componentClasses.add(EditMusicComponent::class.java as Class<LogicComponent<*>>)

            alsBuilder.a()
            // Observing with the scene as owner ties the first-frame log to the scene's lifecycle;
            // getPreviewComponent() here initializes previewComponent if nothing has done so yet.
            getPreviewComponent().getFirstFrameEvent().observe(this, FirstFrameObserver)

        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if(PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 16923).isSupported) {
            return
        }
        super.onViewCreated(view, bundle)

        // ViewModelProvider on the activity returns the activity-scoped VideoEditViewModel, which
        // is shared with any other user of that activity's provider.
        val userExamination = ViewModelProvider(getAbsActivity()).get(VideoEditViewModel::class.java)
        // Every change of uploading, whatever its value, sets the music playing; the observer is
        // bound to the activity's lifecycle, not the scene's.
        userExamination.uploading.observe(getAbsActivity() as LifecycleOwner, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onChanged(value: Boolean?) {
                if(PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 16933).isSupported) return
                musicOf(this@EditTemplateRootScene).setPlaying(true)
            }

        })
        ediBackImage = requireViewById<View>(R.id.ediBackImage) as ImageView

        ediBackImage.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if(PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 16934).isSupported) return
                previewOf(this@EditTemplateRootScene).back()
            }
        })

    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ediBackImage: ImageView

    /**
     * Uses the default synchronized lazy mode, whereas previewComponent and musicComponent use
     * NONE, which has no locking and suits only single-thread access.
     */
    private val absActivity: Lazy<AbsActivity> = lazy(object : () -> AbsActivity {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun invoke(): AbsActivity {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16929)
            if(proxyResult.isSupported) {
                return proxyResult.result as AbsActivity
            }
            return J() as AbsActivity
        }
    })

    private val previewComponent: Lazy<EditPreviewApi> = lazy(LazyThreadSafetyMode.NONE, object : () -> EditPreviewApi {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun invoke(): EditPreviewApi {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16926)
            return if(proxyResult.isSupported) {
                proxyResult.result as EditPreviewApi
            } else {
                p().a(EditPreviewApi::class.java, null)
            }
        }
    })

    /**
     * One object is shared by every scene instance; after the PatchProxy check it only writes an
     * info log tagged EditTemplateRootScene.
     */
    object FirstFrameObserver : Observer<Void> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onChanged(value: Void?) {
            if(PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 16932).isSupported) return
            Logger.i("EditTemplateRootScene", "receive FirstFrameVisible event in edit page")
        }
    }

    /**
     * Looks up the component registered under musicClass in the container and returns its scope,
     * so the API binding hands out that component's scope rather than building a new object.
     */
    class MusicApiFactory(private val musicClass: Class<out LogicComponent<*>>) : i<LogicScope>() {

        override fun a(container: e): LogicScope {
            val proxyResult = PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 16928)
            if(proxyResult.isSupported) {
                return proxyResult.result as LogicScope
            } else {
                return container.a(musicClass).scope
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Builds EditMusicComponent from the container, the owning scene and the edit_music view id;
     * onActivityCreated registers it under the EditMusicComponent class.
     */
    class EditMusicFactory(private val dslHolder: c, private val scene: EditTemplateRootScene) : i<LogicComponent<*>>() {

        override fun a(container: e): LogicComponent<*> {
            val proxyResult = PatchProxy.proxy(arrayOf(container), this, changeQuickRedirect, false, 16930)
            if(proxyResult.isSupported) {
                return proxyResult.result as LogicComponent<*>
            } else {
                return with(dslHolder) {
                    EditMusicComponent(container, scene, R.id.edit_music)
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Resolved on first access from p() by the MusicPlayerView key, which onActivityCreated binds
     * to MusicApiFactory.
     */
    private val musicComponent: Lazy<MusicPlayerView> = lazy(LazyThreadSafetyMode.NONE, object : () -> MusicPlayerView {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun invoke(): MusicPlayerView {
            val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16927)
            return if(proxyResult.isSupported) {
                proxyResult.result as MusicPlayerView
            } else {
                p().a(MusicPlayerView::class.java, null)
            }
        }
    })

    /**
     * musicOf and previewOf serve the upload observer and the back-button listener; here
     * PatchProxy receives a null target and true for the static flag.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun musicOf(scene: EditTemplateRootScene): MusicPlayerView {
            val proxyResult = PatchProxy.proxy(arrayOf(scene), null, changeQuickRedirect, true, 16924)
            if(proxyResult.isSupported) {
                return proxyResult.result as MusicPlayerView
            } else {
                return scene.getMusicComponent()
            }
        }

        fun previewOf(scene: EditTemplateRootScene): EditPreviewApi {
            val proxyResult = PatchProxy.proxy(arrayOf(scene), null, changeQuickRedirect, true, 16925)
            if(proxyResult.isSupported) {
                return proxyResult.result as EditPreviewApi
            } else {
                return scene.getPreviewComponent()
            }
        }
    }

    /**
     * Each private getter lets a supported PatchProxy result bypass its lazy field; otherwise the
     * first call runs the lazy initializer and later calls reuse that value.
     */
    private fun getPreviewComponent():EditPreviewApi{
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(),this,changeQuickRedirect,false,16917)
        return if (proxyResult.isSupported) proxyResult.result as EditPreviewApi else
            previewComponent.value
    }

    private fun getMusicComponent(): MusicPlayerView {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16918)
        return if (proxyResult.isSupported) {
            proxyResult.result as MusicPlayerView
        } else {
            musicComponent.value
        }
    }

    private fun getAbsActivity(): AbsActivity {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16919)
        return if (proxyResult.isSupported) {
            proxyResult.result as AbsActivity
        } else {
            absActivity.value
        }
    }
}
