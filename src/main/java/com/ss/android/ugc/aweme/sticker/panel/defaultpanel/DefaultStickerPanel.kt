/*
 * Builds the default sticker panel on top of BaseStickerPanel, handing the base class the
 * lifecycle owner and the required dependencies' sticker data manager. createStickerView, an
 * override of the base class, assembles a StickerViewImpl from the constructor arguments. It also
 * wires the panel's autoPanel into the view as its auto-use matcher controller, so the view and
 * the panel work with the same matcher.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.panel.BaseStickerPanel
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.view.api.FragmentTabs
import com.ss.android.ugc.aweme.sticker.view.api.StickerPanelView
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider
import com.ss.android.ugc.aweme.sticker.view.internal.main.StickerViewImpl
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryProvider
import com.ss.android.ugc.tools.view.style.StyleTabItemView

class DefaultStickerPanel(
    private val activity: AppCompatActivity,
    private val rootContainer: FrameLayout,
    lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
    override val stickerViewConfigure: StickerViewConfigure,
    private val requiredDependency: StickerViewApi.Required,
    private val optionalDependency: StickerViewApi.Optional2,
    private val viewModel: StickerCategoryProvider?,
    private val fragmentTabs: FragmentTabs<StyleTabItemView, Fragment>?,
    private val tabBarProvider: TabBarProvider,
    private val fullScreen: Boolean
) : BaseStickerPanel(lifecycleOwner, requiredDependency.stickerDataManager) {

    /**
     * Exposes the required dependencies' click controller to callers of the panel.
     */
    val stickerDispatcher = requiredDependency.clickController

    override fun createStickerView(stickerViewListener: StickerListener): StickerPanelView {
        // lifecycleOwner here is the base panel's property, since the constructor parameter of
        // that name is not a field; optionalDependency itself stays unchanged, only its copy
        // carries autoPanel.
        return StickerViewImpl(
            activity = activity,
            rootContainer = rootContainer,
            lifecycleOwner = lifecycleOwner,
            requiredDependency = requiredDependency,
            optionalDependency = optionalDependency.copy(autoUseStickerMatcherController = autoPanel),
            listener = stickerViewListener,
            stickerViewConfigure = stickerViewConfigure,
            fragmentManager = fragmentManager,
            viewModel = viewModel,
            fragmentTabs = fragmentTabs,
            tabBarProvider = tabBarProvider,
            fullScreen = fullScreen
        )
    }
}
