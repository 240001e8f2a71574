/*
 * Creates DefaultStickerPanel instances from a fixed set of presenter, dispatcher, reporting and
 * tag-handling collaborators plus mutable optional settings held on the factory. Each create call
 * resolves a view configuration and bundles the collaborators into required and optional
 * dependency objects. It then builds the panel and registers the factory's stored matchers with
 * the panel's autoPanel. Because the settings are read at create time, setConfigBuilder affects
 * only panels created after it is called.
 */
package com.ss.android.ugc.aweme.sticker.panel.defaultpanel

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.panel.StickerPanel
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.auto.EffectMatcher
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.report.EmptyStickerDurationReporter
import com.ss.android.ugc.aweme.sticker.report.EmptyStickerEventReporter
import com.ss.android.ugc.aweme.sticker.report.StickerDurationReporter
import com.ss.android.ugc.aweme.sticker.report.StickerEventReporter
import com.ss.android.ugc.aweme.sticker.types.lock.LockStickerProcessor
import com.ss.android.ugc.aweme.sticker.view.api.FragmentTabs
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider
import com.ss.android.ugc.aweme.sticker.view.api.ViewMob
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.main.DefaultStickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.main.DefaultTabBarProvider
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryProvider
import com.ss.android.ugc.tools.utils.ErrorLogger
import com.ss.android.ugc.tools.view.style.StyleTabItemView

class DefaultStickerPanelFactory(
    private val stickerDataManager: StickerPresenter2,
    private val clickController: StickerDispatcherApi,
    private val stickerMobHelper: StickerEventReporter = EmptyStickerEventReporter,
    private val stickerMonitor: StickerDurationReporter = EmptyStickerDurationReporter,
    private val stickerTagHandler: StickerTagHandler = DefaultStickerTagHandler
) : StickerPanelFactory {

    private var stickerView: ViewMob? = null

    private var stickerTypeHolder: LockStickerProcessor? = null

    private var viewHelper: ErrorLogger? = null

    private var fragmentTabs: FragmentTabs<StyleTabItemView, Fragment>? = null

    private var viewModel: StickerCategoryProvider? = null

    private var configBuilder: ((StickerViewConfigure) -> Unit)? = null

    private var stickerViewConfigure: StickerViewConfigure? = null

    /**
     * Passed to the panel as its fullScreen flag.
     */
    private var initialized = true

    private var tabBarProvider: TabBarProvider = DefaultTabBarProvider()

    /**
     * Matchers registered on every panel this factory creates, in list order.
     */
    private val matchers: MutableList<EffectMatcher> = mutableListOf()

    override fun create(
        activity: AppCompatActivity,
        rootContainer: FrameLayout,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager
    ): StickerPanel {
        // A config builder wins and runs on a fresh StickerViewConfigure each call; otherwise a
        // stored stickerViewConfigure is used, else a default one. For example, with both set, the
        // builder result is used and the stored instance is ignored.
        val configure = configBuilder?.let { StickerViewConfigure().apply(it) }
            ?: this.stickerViewConfigure ?: StickerViewConfigure()
        // Required dependencies take the list view configuration from the resolved configure, so
        // the list configuration always comes from the same configure the panel is given.
        val stickerPanel = DefaultStickerPanel(
            activity = activity,
            rootContainer = rootContainer,
            lifecycleOwner = lifecycleOwner,
            fragmentManager = fragmentManager,
            stickerViewConfigure = configure,
            requiredDependency = StickerViewApi.Required(
                stickerDataManager,
                clickController,
                stickerMobHelper,
                stickerMonitor,
                stickerTagHandler,
                configure.stickerListViewConfigure
            ),
            optionalDependency = StickerViewApi.Optional2(
                stickerView,
                stickerTypeHolder,
                viewHelper),
            viewModel = viewModel,
            fragmentTabs = fragmentTabs,
            tabBarProvider = tabBarProvider,
            fullScreen = initialized)

        // Runs after construction because autoPanel belongs to the built panel; each matcher is
        // handed to its addMatcher.
        matchers.forEach(stickerPanel.autoPanel::addMatcher)
        return stickerPanel
    }

    fun setConfigBuilder(stickerConfigBuilder: StickerViewConfigure.() -> Unit) {
        // Stored, not run here; it runs once per later create call.
        this.configBuilder = stickerConfigBuilder
    }

}
