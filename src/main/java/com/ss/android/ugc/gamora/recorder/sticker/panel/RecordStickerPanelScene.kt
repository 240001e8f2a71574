/*
 * A Scene that hosts the sticker panel. It inflates the sticker layout, builds the sticker view
 * lazily from the given factory, and binds that view and the AR text container to a
 * StickerApiComponent once, in attachStickerApi. Show and hide calls go to the same lazily built
 * view. The view's animation callbacks register an activity listener before the show animation and
 * remove it after the hide animation, so it is registered only while the panel is visible or
 * animating. The sticker view and the registry look up the scene's view and activity, so they may
 * only be first used after the view exists.
 */
package com.ss.android.ugc.gamora.recorder.sticker.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.JediViewModel
import com.bytedance.jedi.arch.ViewModelNotCreatedException
import com.bytedance.objectcontainer.e
import com.bytedance.scene.Scene
import com.bytedance.scene.q
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener.AnimateState
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.StickerViewFactory
import com.ss.android.ugc.aweme.sticker.types.ar.text.ArTextSticker.OnEffectTvShowListener
import com.ss.android.ugc.gamora.recorder.sticker.core.StickerApiComponent
import com.ss.android.ugc.tools.view.activity.ActivityListener
import com.ss.android.ugc.tools.view.activity.ActivityRegistryConverter
import com.ss.android.ugc.tools.view.activity.DefaultActivityRegistryConverter
import com.ss.android.ugc.tools.view.activity.ListenableActivityRegistry

class RecordStickerPanelScene(
    private val parentContainer: e,
    stickerViewFactory: StickerViewFactory,
    private val onEffectTvShow: OnEffectTvShowListener = DefaultEffectTvShowListener,
    private val converter: ActivityRegistryConverter = DefaultActivityRegistryConverter()
) :
    Scene(),
    JediView,
    StickerPanelScene {
    /**
     * Set on the first attachStickerApi call so the view and AR text are bound only once.
     */
    private var hasAttached = false

    /**
     * Resolved on the first show animation. A null result from the converter makes both listener
     * calls below do nothing.
     */
    private val activityRegistry: ListenableActivityRegistry? by lazy {
        converter.convert(requireActivity())
    }

    override fun asScene(): Scene {
        return this
    }

    // Looks the view model up in the parent scenes first, then falls back to the activity
    private val viewModel by lazy {
        val viewModelClass = RecordStickerPanelViewModel::class.java
        // The canonical name is the store key, so every lookup and the fallback share one entry
        // per class.
        val canonicalName: String = viewModelClass.canonicalName
        var scene: Scene? = M()
        var viewModel: JediViewModel<*>? = null
        // Each scene is tried in turn. A scene without the instance throws
        // ViewModelNotCreatedException and the loop moves on, while a hit breaks out.
        while (scene != null) {
            try {
                viewModel = q.a(scene, com.bytedance.jedi.arch.d.a())
                    .get(canonicalName, viewModelClass) as JediViewModel<*>?
                break
            } catch (ignored: ViewModelNotCreatedException) {
                scene = scene.M()
            }

        }
        (viewModel ?: ViewModelProviders
            .of(com.bytedance.scene.ktx.a_2.b(this), com.bytedance.jedi.arch.d.a())
            .get(canonicalName, viewModelClass)) as JediViewModel<*>
    }

    /**
     * The same instance is passed to add and remove, so removal matches the earlier registration.
     */
    private val listener = object : ActivityListener {

    }

    /**
     * Built on the first attach, show or hide call. That must come after the layout is inflated,
     * since it looks up layout_sticker_extra in this scene's view.
     */
    private val stickerView by lazy {
        val activity = parentContainer.a(AppCompatActivity::class.java, null)
        val stickerViewRoot = requireViewById(R.id.layout_sticker_extra) as FrameLayout
        stickerViewFactory
            .createStickerView(
                activity,
                stickerViewRoot,
                activity
            )
            .apply {
                addStateListener(object : StickerViewStateListener {
                    override fun onStickerViewCreated(stickerView: View) {
                    }

                    override fun onShowAnimate(state: AnimateState) {
                        // Adding before the show animation starts, and removing only after the
                        // hide animation ends, keeps the listener registered through both
                        // animations.
                        if (state == AnimateState.BEFORE_ANIMATE) {
                            activityRegistry?.addListener(listener)
                        }
                    }

                    override fun onHideAnimate(state: AnimateState) {
                        if (state == AnimateState.AFTER_ANIMATE) {
                            activityRegistry?.removeListener(listener)
                        }
                    }

                    override fun onStickerViewDetached() {
                    }
                })
            }
    }

    override fun b(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot false the returned view is not yet added to container.
        return inflater.inflate(R.layout.video_record_sticker_scene, container, false)
    }

    override fun attachStickerApi(stickerApi: StickerApiComponent) {
        // Later calls return at once, so a different stickerApi passed afterwards is ignored.
        if (hasAttached) {
            return
        }
        hasAttached = true
        // Reading stickerView here forces its lazy creation.
        stickerApi.bindStickerView(stickerView)

        // bind ar text
        val tvContainer =
            requireViewById(R.id.layout_sticker_extra_container) as FrameLayout
        // Unless a listener was passed in, onEffectTvShow is DefaultEffectTvShowListener.
        stickerApi.bindArText(onEffectTvShow, tvContainer)
    }

    override fun showStickerPanel() {
        // Calling this before attachStickerApi still builds the view, and attach then binds that
        // same instance.
        stickerView.show()
    }

    override fun hideStickerPanel() {
        stickerView.hide()
    }

    companion object {
    }
}
