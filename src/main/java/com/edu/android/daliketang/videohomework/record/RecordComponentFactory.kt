/*
 * Builds the recorder's camera, record-control, filter, filter-swipe, beauty and sticker logic
 * components, each from the container the caller passes in. The object holds no fields, so each
 * factory method stands alone and the container is all they share. Camera setup does not start
 * Asve when the component is built. It registers that work as a callback on the preview's init
 * step instead. The sticker component gets its data provider from createStickerPresenter, with no
 * custom downloader.
 */
package com.edu.android.daliketang.videohomework.record

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.bytedance.creativex.recorder.beauty.RecordBeautyLogicComponent
import com.bytedance.creativex.recorder.camera.api.CameraApiMarker
import com.bytedance.creativex.recorder.filter.core.FilterLogicComponent
import com.bytedance.creativex.recorder.filter.swipe.FilterSwipeLogicComponent
import com.bytedance.creativex.recorder.sticker.core.StickerCoreLogicComponent
import com.bytedance.objectcontainer.e
import com.google.common.base.Supplier
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterRepositoryBuilder
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.beauty.BeautyMetadata
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.shortvideo.record.RecordCameraConfig
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordControlCoreComponent
import com.ss.android.ugc.aweme.shortvideo.ui.component.camera.DefaultCameraViewCallback
import com.ss.android.ugc.aweme.shortvideo.ui.component.camera.DefaultCameraViewDelegate
import com.ss.android.ugc.aweme.sticker.presenter.StickerManagerConfigure
import com.ss.android.ugc.aweme.tools.beauty.tips.BeautyTipsProvider
import com.ss.android.ugc.tools.effect.api.EffectManager
import com.ss.android.vesdk.VESdkConfig
import com.ss.android.ugc.asve.AsveInitializer

object RecordComponentFactory {

    /**
     * The anonymous subclass exists so fadeTo can be overridden. The Consumer is where the
     * RecordCameraConfig is edited before use.
     */
    fun createCameraComponent(container: e, cameraComponentModel: CameraComponentModel): CameraLogicComponent =
        object : CameraLogicComponent(
            container,
            cameraComponentModel,
            IntValueHolder(),
            DefaultCameraViewDelegate(),
            DefaultCameraViewCallback(),
            Consumer<RecordCameraConfig> { config ->
                config.cameraId = 1
                // Asve setup runs inside the preview's onInit callback, so it happens when the
                // preview initializes rather than when this factory returns. getInstance receives
                // the application, RecordConfigProvider and a Gson instance, and initAsve is then
                // called with the provider's config.
                config.previewParams.onInit {
                    AsveInitializer.getInstance(
                        container.a(AppCompatActivity::class.java).application,
                        RecordConfigProvider,
                        GsonProvider().getGson()
                    ).initAsve(RecordConfigProvider.getConfig())
                    VESdkConfig.setValue("")

                }
            },
            null
        ) {
            // The empty body makes every fade request on this camera component do nothing.
            override fun fadeTo(alpha: Float, duration: Float) {
            }
        }


    fun createRecordControlComponent(
        container: e, onGetRecordConfig: ((RecordControlCoreComponent.RecordConfig) -> Unit)? = null
    ): RecordControlCoreComponent =
        RecordControlCoreComponent(container).apply {
            // HomeworkRecordPresenter is registered under the CameraApiMarker type on the new
            // control component and is built on the same container.
            this.register(CameraApiMarker::class.java, HomeworkRecordPresenter(container))
        }

    fun createFilterComponent(container: e, context: Context): FilterLogicComponent {
        // Both Suppliers are lambdas, so the EffectManager lookup and the key string are only
        // produced when the builder asks for them, not at this line.
        val repoFactory = FilterRepositoryBuilder(
            context,
            Supplier { container.a(EffectManager::class.java, null) },
            Supplier { "colorfilterexperiment" }
        ).build()

        // repo is the component's Config. It bundles the built repository factory, a filter source
        // created for FilterLogicComponent, and a fresh FilterStateHolder.
        val repo = FilterLogicComponent.Config(
            repoFactory,
            FilterSourceFactory.create("FilterLogicComponent"),
            FilterStateHolder()
        )

        val ui = FilterLogicComponent(
            container,
            container.a(AppCompatActivity::class.java, null),
            repo
        )

        return ui
    }

    fun createFilterSwipeComponent(container: e) = FilterSwipeLogicComponent(container)

    fun createBeautyComponent(container: e, context: Context): RecordBeautyLogicComponent =
        BeautyTipsProvider.setEnabled(true).run {
            BeautyTipsProvider.init(context)
            RecordBeautyLogicComponent(
                container,
                true,
                { container.a(EffectManager::class.java) },
                { "evmeiyan" }
            ) {
                // The converter builds a new BeautyMetadata for every copy it receives and carries
                // over five fields: id, name, resource, strength and validity.
                it.setMetadataConverter { beautyMetadataCopy ->
                    BeautyMetadata().apply {
                        this.beautyId = beautyMetadataCopy.beautyId
                        this.beautyName = beautyMetadataCopy.beautyName
                        this.beautyRes = beautyMetadataCopy.beautyRes
                        this.beautyStrength = beautyMetadataCopy.beautyStrength
                        this.beautyValid = beautyMetadataCopy.beautyValid
                    }
                }
                it.setDefaultSelectedIndex { -1 }
            }
        }

    /**
     * The configuration lambda turns favorites off in the record configure and makes the enable
     * checker always pass. Its presenter factory reads configure when it runs, so it sees the
     * value set just above.
     */
    fun createStickerComponent(container: e): StickerCoreLogicComponent = DemoStickerCoreLogicComponent(container, {
        configure = StickerManagerConfigure("record", isFavoriteEnable = false)
        setEnableChecker { true }
        setPresenterFactory {
            // Passing null as the downloader makes createStickerPresenter fall back to
            // DefaultStickerDownloader.
            createStickerPresenter(
                container.a(AppCompatActivity::class.java, null),
                configure,
                null,
                container.a(EffectManager::class.java, null)
            )
        }
    })
}
