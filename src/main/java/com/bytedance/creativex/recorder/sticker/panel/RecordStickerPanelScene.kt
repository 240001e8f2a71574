/*
 * Hosts the recording sticker panel as a scene: onCreateView inflates the layout, and the injected
 * factory builds the sticker view lazily inside its layout_sticker_extra frame. bindSticker hands
 * that view and a text-editor container to the sticker host once, while show and dismiss open and
 * close the panel. A state listener on the sticker view registers a key-event listener with a
 * lazily made registry before the show animation and removes it after the hide animation. The
 * sticker view needs the inflated layout, so bindSticker, show and dismiss must run after
 * onCreateView.
 */
package com.bytedance.creativex.recorder.sticker.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.creativex.recorder.sticker.logic.StickerLogicHost
import com.bytedance.jedi.arch.IdentitySubscriber
import com.bytedance.jedi.arch.JediView
import com.bytedance.jedi.arch.ViewModelFactories
import com.bytedance.jedi.arch.ViewModelNotCreatedException
import com.bytedance.objectcontainer.Container2
import com.bytedance.scene.Scene
import com.bytedance.scene.q
import com.bytedance.scene.ktx.b
import com.ss.android.ugc.aweme.sticker.panel.StickerViewStateListener
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.StickerPanelFactory
import com.ss.android.ugc.aweme.sticker.types.ar.text.callback.EffectTvShowCallback
import com.ss.android.ugc.tools.view.registry.DefaultRegistryFactory
import com.ss.android.ugc.tools.view.registry.KeyEventListener
import com.ss.android.ugc.tools.view.registry.ListenableRegistryFactory
import com.edu.android.daliketang.R

class RecordStickerPanelScene(
        private val parentContainer: Container2,
        stickerViewFactory: StickerPanelFactory,
        private val onEffectTvShow: EffectTvShowCallback = DefaultEffectTvShowCallback,
        converter: ListenableRegistryFactory = DefaultRegistryFactory()
) : Scene(), StickerPanelScene, JediView {

    companion object

    /**
     * The converter creates this on first access, which happens in the animation callbacks below.
     */
    private val activityRegistryLazy = lazy {
        converter.create(E())
    }

    // Looks the view model up through the parent scenes, falling back to the activity scope
    private val viewModel: RecordStickerPanelViewModel by lazy {
        var scene: Scene? = M()
        val key = RecordStickerPanelViewModel::class.java.canonicalName
        var vm: RecordStickerPanelViewModel? = null

        // Each pass asks the current scene's provider for the model; a
        // ViewModelNotCreatedException moves on to the scene that M() returns, and the loop ends
        // at the first hit or a null scene.
        while (scene != null) {
            try {
                val provider = q.a(scene, ViewModelFactories.factory)
                vm = provider.get(key, RecordStickerPanelViewModel::class.java)
                break
            } catch (e: ViewModelNotCreatedException) {
                scene = scene.M()
            }
        }

        // A null vm here means no scene held the model, so it comes from the activity-scope
        // provider under the same key.
        vm
                ?: ViewModelProviders.of(b.b(this), ViewModelFactories.factory).get(key,
                        RecordStickerPanelViewModel::class.java)
    }

    /**
     * Set once and never cleared, so only the first bindSticker call has any effect.
     */
    private var stickerApplied = false

    /**
     * One shared instance, so unregister removes exactly the object that register added.
     */
    private val listenableCallback = object : KeyEventListener {
    }

    private val stickerViewLazy = lazy {
        val activity = parentContainer.get(AppCompatActivity::class.java, null)
        // requireViewById needs the scene's view, so this lazy must not be read for the first time
        // before onCreateView.
        val host = requireViewById<FrameLayout>(R.id.layout_sticker_extra)
        stickerViewFactory.create(activity, host, activity).apply {
            this.addStateListener(object : StickerViewStateListener {
                override fun onShowAnimate(state: StickerViewStateListener.AnimateState) {
                    when (state) {
                        StickerViewStateListener.AnimateState.BEFORE_ANIMATE -> {
                            getListenableActivityRegistry()?.register(listenableCallback)
                        }
                        else -> {
                            // ignore
                        }
                    }
                }

                override fun onHideAnimate(state: StickerViewStateListener.AnimateState) {
                    when (state) {
                        StickerViewStateListener.AnimateState.AFTER_ANIMATE -> {
                            // Removal waits for AFTER_ANIMATE, so the listener stays registered
                            // while the panel is hiding.
                            getListenableActivityRegistry()?.unregister(listenableCallback)
                        }
                        else -> {
                            // ignore
                        }
                    }
                }

                override fun onRefresh() {
                }

                override fun onViewCreated(view: View) {
                }

            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.video_record_sticker_scene, container, false)
        return view
    }

    override fun getScene(): Scene {
        return this
    }

    override fun getReceiver(): IdentitySubscriber = this

    override fun bindSticker(stickerApi: StickerLogicHost) {
        if (stickerApplied) {
            return
        }
        // The flag is set before the calls below, so a second call returns early even if one of
        // them throws.
        stickerApplied = true
        stickerApi.attachStickerView(getStickerView())
        stickerApi.showTextEditor(onEffectTvShow, requireViewById(R.id.layout_sticker_extra_container))
    }

    override fun show() {
        getStickerView().showPanel()
    }

    override fun dismiss() {
        getStickerView().hidePanel()
    }

    private fun getListenableActivityRegistry() = activityRegistryLazy.value

    private fun getStickerView() = stickerViewLazy.value

    private object DefaultEffectTvShowCallback : EffectTvShowCallback
}
