/*
 * Shows search results as a bottom sheet dialog. Each displayed item of an ImageSearchPage gets
 * its own MyQuestionItemFragment page in a ViewPager, with a PageScrollTab above it. The page
 * LiveData of the activity-scoped QCContainerViewModel drives the item list and the pager. onStart
 * then sizes the sheet and builds its HBottomSheetBehavior once per view; its BottomSheetCallback
 * dims the background and status bar, swaps the top icon, and passes slide and state changes to
 * the current item and to the CardContainerCallback. An item identity passed to show is kept until
 * the next pager build, which opens at the matching page, while companion helpers and idle
 * handlers warm the WebView pool and the search URL ahead of use.
 */
package com.edu.android.questioncard.cardcontainer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.n
import com.edu.android.common.depends.Marker
import com.edu.android.daliketang.R
import com.edu.android.photosearch.base.PhotoSearchConfig
import com.edu.android.photosearch.base.model.ImageSearchPage
import com.edu.android.photosearch.base.model.ItemResult
import com.edu.android.questioncard.QuestionCardInitializer
import com.edu.android.questioncard.adapter.ItemsPagerAdapter
import com.edu.android.questioncard.adapter.NoSaveStateViewPager
import com.edu.android.questioncard.bottomsheetview.HBottomSheetBehavior
import com.edu.android.questioncard.bottomsheetview.HBottomSheetDialog
import com.edu.android.questioncard.bottomsheetview.HBottomSheetDialogFragment
import com.edu.android.questioncard.constants.ImageSearchUrls
import com.edu.android.questioncard.questionitem.BottomSheetCardHost
import com.edu.android.questioncard.questionitem.MyQuestionItemFragment
import com.edu.android.questioncard.questionitem.SearchItemIndex
import com.edu.android.questioncard.statusbar.ColorUtils
import com.edu.android.questioncard.statusbar.PhotoSearchModule
import com.edu.android.questioncard.statusbar.StatusBarUtils
import com.edu.android.questioncard.viewmodel.QCContainerViewModel
import com.edu.android.questioncard.webview.WebViewPool
import com.edu.android.questioncard.webview.WebViewPool2
import com.edu.android.questioncard.widget.PageScrollTab
import com.edu.android.questioncard.widget.QuestionCardWebView
import com.edu.android.utils.external.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.jetbrains.anko.g
import java.util.ArrayList

/**
 * 容纳了所有的题目Items的HDialog。
 */
class MyQuestionCardContainerFragment : HBottomSheetDialogFragment(), ViewPager.OnPageChangeListener, Marker,
    BottomSheetCardHost {
    companion object {

        const val TAG = "MyQuestionCardContainerFragment"

        /**
         * Keeps one page on each side of the current one alive in the pager.
         */
        const val OFFSCREEN_PAGE_LIMIT = 1

        private const val SHOW_TAG = "QuestionCard"
        /**
         * Number of WebViews that preloadWebViews leaves in the question card pool.
         */
        private const val WEBVIEW_CACHE_NUM = 3

        /**
         * The bundle argument is not used; the fragment only receives the listener, which
         * setContainerListener can also replace later.
         */
        fun newInstance(
            bundle: Bundle?,
            containerListener: CardContainerCallback?
        ): MyQuestionCardContainerFragment {
            val fragment =
                MyQuestionCardContainerFragment()
            fragment.containerListener = containerListener
            return fragment
        }

        @MainThread
        fun preloadWebViews(context: Context) {
            val prefsPoo = WebViewPool2.getInstance()
            val questionPool = WebViewPool.getInstance(R.id.questioncard_webviewholder_cache_id)
            val wvList = ArrayList<WebView>()
            // Takes up to WEBVIEW_CACHE_NUM cached views out of the pool and stops at the first
            // null, so an empty pool yields none.
            for (i in 0 until WEBVIEW_CACHE_NUM) {
                val webView = questionPool.obtain() ?: break
                wvList.add(webView)
            }
            // Makes up the shortfall from the second pool for the search URL; e.g. with one cached
            // view, two more are obtained here.
            for (i in 0 until WEBVIEW_CACHE_NUM - wvList.size) {
                val webview: WebView
                webview = prefsPoo.obtainForUrl(ImageSearchUrls.url, context)
                wvList.add(webview)
            }
            // All views go back into the question pool, so it ends up holding WEBVIEW_CACHE_NUM
            // views; the cast throws if a view is not a QuestionCardWebView.
            for (webView in wvList) {
                questionPool.recycleView(webView as QuestionCardWebView)
            }

        }

        /**
         * Destroys the question card pool that preloadWebViews fills.
         */
        fun clearWebViewCache() {
            WebViewPool.getInstance(R.id.questioncard_webviewholder_cache_id).destroy()
        }

    }

    /**
     * Gets onCardCollapse from the dismiss calls, onCardExpand from onDismiss, page changes from
     * onPageSelected and sheet states from the callback.
     */
    private var containerListener: CardContainerCallback? = null

    /**
     * Expanded sheet height: set from the screen height in initViews and applied to the bottom
     * sheet view in configBottomSheetView.
     */
    private var fullHeight: Int = 0

    /**
     * Collapsed height: derived from fullHeight in setFullHeight and copied into the behavior when
     * initBehavior creates it.
     */
    private var peekHeight: Int = 0

    /**
     * Created in initBehavior; getBehavior and isCardStaticExpand check that it is initialized
     * before reading it.
     */
    private lateinit var behavior: HBottomSheetBehavior<View>

    private lateinit var itemPagerAdapter: ItemsPagerAdapter

    /**
     * Makes initBehavior build the behavior once per view; onDestroyView resets it so the next
     * view gets a fresh behavior.
     */
    private var isBehaviorInited: Boolean = false

    private lateinit var viewModel: QCContainerViewModel

    /**
     * Inflated either early by the idle handler or in onCreateView; once set, onCreateView reuses
     * it.
     */
    private var rootView: View? = null

    /**
     * Lets the first page value after a view is created rebuild the items even when its flag asks
     * to skip.
     */
    @Volatile
    private var isFirstInit = true

    private var isFirstCreateView = true

    /**
     * Item pages in display order: index i matches pager position i, and the list is rebuilt for
     * each accepted page value.
     */
    private val itemFrags = ArrayList<MyQuestionItemFragment>()

    private val bottomSheetCallback = BottomSheetCallback()

    /**
     * Identity handed to show; the next pager build uses it and then clears it.
     */
    private var penddingIndetityIndex: SearchItemIndex? = null

    var preloadRootViewEnable = false

    /**
     * Set in show and cleared in onDismiss, so repeated show calls are ignored while the dialog is
     * up.
     */
    private var isDialogShow = false

    fun setContainerListener(containerListener: CardContainerCallback?) {
        this.containerListener = containerListener
    }

    /**
     * Peek height is 70% of the full height, plus the result of n.b for 29F, minus
     * PhotoSearchConfig.sourceType; e.g. a full height of 2000 gives 1400 plus that result minus
     * sourceType.
     */
    private fun setFullHeight(fullHeight: Int) {
        this.fullHeight = fullHeight
        peekHeight = (fullHeight * 0.7F).toInt() + n.b(
            context,
            29F
        ).toInt() - PhotoSearchConfig.sourceType
    }


    @MainThread
    fun preloadFragmentViewOnIdleHandler(inflater: LayoutInflater, createView: Boolean = false) {
        PhotoSearchModule.debug("MyQuestionCardContainerFragment preloadFragmentViewOnIdleHandler")
        // The handler returns false, so it runs once, the next time the main queue goes idle.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                PhotoSearchModule.debug("MyQuestionCardContainerFragment preloadFragmentViewOnIdleHandler isAdded=${isAdded}, rootView == null ${rootView == null}")
                // Inflates only when createView is true, the fragment is added and no root exists
                // yet; the root has no parent, so onCreateView can later return it as it is.
                if (isAdded && rootView == null) {
                    if (createView) {
                        rootView = inflater.inflate(R.layout.questioncard_fragment_card_container, null)
                    }
                }
                return false
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the root keeps a view that the idle handler inflated ahead of time.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.questioncard_fragment_card_container,
                container,
                false
            )
        }
        isFirstCreateView = false
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so the first page value delivered to this new view is applied whatever its flag
        // says.
        isFirstInit = true
        initViews()
        viewModel = ViewModelProviders.of(requireActivity()).get(QCContainerViewModel::class.java)
        // The Boolean in the pair marks values to skip: (page, true) after the first load is
        // ignored, while (page, false) rebuilds the item fragments and then the pager. That order
        // matters because the adapter is built from itemFrags.
        viewModel.page.observe(viewLifecycleOwner, Observer { pair ->
            if (!pair.second || isFirstInit) {
                isFirstInit = false
                updateQuestionItems(pair.first)
                initViewPager(pair.first)
            }
        })
        // Each emitted view is added on top of the root FrameLayout. It keeps its margin params
        // when it has them and otherwise fills the parent.
        viewModel.view.observe(viewLifecycleOwner, Observer {
            val container = view as FrameLayout
            val params = it.layoutParams as? ViewGroup.MarginLayoutParams
                ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // The top margin grows by the value that g.a returns for 32, and the change is made on
            // the view's own params object when it has one.
            params.topMargin += g.a(view.context, 32)
            container.addView(it, params)
        })
        // A true flag closes the card through dismissAllowingStateLoss, which also reports
        // onCardCollapse to the listener.
        viewModel.flag.observe(viewLifecycleOwner, Observer {
            if (it) {
                this.dismissAllowingStateLoss()
            }
        })
        createDialogViewIfIdle()
    }

    override fun onDestroyView() {
        // Detaches the callback and the scrolling child provider from the behavior, which exists
        // only once onStart has run for this view.
        if (this::behavior.isInitialized) {
            behavior.bottomSheetCallback = null
            behavior.setScrollingChildProvider(null)
        }
        // Takes the first child out of the root's parent, while rootView itself stays referenced
        // for reuse.
        rootView?.let {
            (it.parent as? ViewGroup)?.removeViewAt(0)
        }
        viewModel.page.removeObservers(viewLifecycleOwner)
        requireView().findViewById<NoSaveStateViewPager>(R.id.vp_items).needRestoreState = false
        requireView().findViewById<NoSaveStateViewPager>(R.id.vp_items).removeOnPageChangeListener(this)
        super.onDestroyView()
        // Cleared after super, so the next view's onStart builds a new behavior for its own sheet
        // view.
        isBehaviorInited = false
    }

    override fun onStart() {
        super.onStart()

        // No window dim; the sheet callback paints the dim color onto the background view instead.
        dialog?.window?.setDimAmount(0F)

        configBottomSheetView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss reports onCardExpand, whereas both dismiss calls report onCardCollapse before
        // dismissing.
        containerListener?.onCardExpand()
        isDialogShow = false
    }

    /**
     * Both dismiss paths notify the listener first and then dismiss.
     */
    override fun dismiss() {
        onCallDismiss()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        onCallDismiss()
        super.dismissAllowingStateLoss()
    }

    private fun onCallDismiss() {
        containerListener?.onCardCollapse()
    }

    private fun updateQuestionItems(imageSearchPage: ImageSearchPage) {
        // Rebuilt from scratch, so each accepted page value replaces all earlier item fragments.
        itemFrags.clear()

        traverseImageSearchItems(imageSearchPage) { index, totalCount, imageSearchItem ->
            itemFrags.add(createQuestionItemFragment(index, totalCount, imageSearchItem))
            true
        }
    }

    /**
     * Calls traverse for each displayed item with its position and the total number of displayed
     * items. Hidden items are skipped, and a null item_result gives a count of 0 and no calls. A
     * false return does not stop the loop.
     */
    private fun traverseImageSearchItems(imageSearchPage: ImageSearchPage, traverse: (index: Int, totalCount : Int, imageSearchItem: ItemResult) -> Boolean) {
        val totalCount = imageSearchPage.item_result?.count {
            it.isDisplay()
        } ?: 0
        var index = 0
        imageSearchPage.item_result?.forEach {
            if (!it.isDisplay()) {
                return@forEach
            }
            // the index only advances for items the callback accepts
            if (traverse(index, totalCount, it)) {
                index++
            }
        }
    }

    /**
     * Runs on every onStart. It finds the sheet view inside the HBottomSheetDialog, makes it
     * transparent and fullHeight tall, builds the behavior once, then matches the top icon to the
     * current state; other states leave the icon unchanged.
     */
    private fun configBottomSheetView() {
        ((dialog as? HBottomSheetDialog)
            ?.delegate
            ?.findViewById<View>(R.id.design_bottom_sheet))
            ?.also { bottomSheetView ->
                bottomSheetView.setBackgroundColor(Color.TRANSPARENT)
                (bottomSheetView.layoutParams as ViewGroup.LayoutParams).height = fullHeight
                initBehavior(bottomSheetView)
                when (behavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> setTopIcon(true)
                    BottomSheetBehavior.STATE_COLLAPSED -> setTopIcon(false)
                }

            }
    }

    /**
     * Shrink icon while expanded, normal icon while collapsed.
     */
    private fun setTopIcon(isShrink: Boolean) {
        val id = if (isShrink) R.drawable.questioncard_icon_card_shrink else R.drawable.questioncard_icon_card_normal
        requireView().findViewById<ImageView>(R.id.iv_top_icon).setImageResource(id)
    }

    /**
     * Only settled states reach the items, where true means expanded.
     */
    private fun callItemFragmentOnCardStateChanged(cardState: Int) {
        if (cardState == BottomSheetBehavior.STATE_EXPANDED || cardState == BottomSheetBehavior.STATE_COLLAPSED) {
            itemFrags.forEach { it.onCardExpandOrCollapsed(BottomSheetBehavior.STATE_EXPANDED == cardState) }
        }
    }

    /**
     * Index and total count are not passed on; each fragment gets the item's identity pair and
     * this fragment as its sheet host.
     */
    private fun createQuestionItemFragment(
        index: Int, totalCount: Int,
        imageSearchItem: ItemResult
    ): MyQuestionItemFragment {
        return MyQuestionItemFragment().apply {
            updateIndetityIndex(
                SearchItemIndex(
                    imageSearchItem.getSearchItemId(),
                    imageSearchItem.getSearchCorrectId()
                )
            )
            setListener(getBehaviorListener())
        }
    }

    private fun initBehavior(bottomSheetView: View) {
        if (isBehaviorInited) {
            return
        }

        // The scrolling child provider asks for the current page on each call, so nested scrolling
        // follows page changes.
        behavior = HBottomSheetBehavior.from(bottomSheetView).apply {
            peekHeight = this@MyQuestionCardContainerFragment.peekHeight
            bottomSheetCallback = this@MyQuestionCardContainerFragment.bottomSheetCallback
            setScrollingChildProvider {
                getCurItemFragment()?.getScrollingChild()
            }
        }

        // The sheet's parent becomes the view the callback dims. It must be set before any slide
        // because backgroundView is lateinit.
        bottomSheetCallback.backgroundView = bottomSheetView.parent as View

        isBehaviorInited = true
    }

    private fun initViews() {
        // Must run before onStart, because configBottomSheetView and initBehavior use the heights
        // set here.
        setFullHeight(ScreenUtils.getScreenHeight())
        requireView().findViewById<PageScrollTab>(R.id.scrollTab).visibility = View.VISIBLE
        showContentView()
    }

    private fun initViewPager(imageSearchPage: ImageSearchPage) {
        // Read before the adapter is built; this call also clears the pending identity.
        val curIndex = getCurItemIndexByPendding(imageSearchPage)

        itemPagerAdapter = ItemsPagerAdapter(childFragmentManager, itemFrags)

        requireView().findViewById<NoSaveStateViewPager>(R.id.vp_items).apply {
            // Bottom padding uses PhotoSearchConfig.sourceType, the same value subtracted in
            // setFullHeight.
            setPadding(0, 0, 0, PhotoSearchConfig.sourceType)
            adapter = itemPagerAdapter
            currentItem = curIndex
            offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
            addOnPageChangeListener(this@MyQuestionCardContainerFragment)
        }

        // The adapter and the tab are given the start page directly, because setting currentItem
        // before the listener is added does not reach onPageSelected.
        itemPagerAdapter.setSelectedPosition(curIndex)
        requireView().findViewById<PageScrollTab>(R.id.scrollTab).setViewPager(requireView().findViewById(R.id.vp_items))
        requireView().findViewById<PageScrollTab>(R.id.scrollTab).setEnableAutoScrollToTarget(false)

        // Scrolling the tab needs a finished layout. Otherwise it waits for the next layout
        // change, removes its own listener and scrolls once.
        if (ViewCompat.isLaidOut(requireView().findViewById<PageScrollTab>(R.id.scrollTab)) && !requireView().findViewById<PageScrollTab>(R.id.scrollTab).isLayoutRequested) {
            requireView().findViewById<PageScrollTab>(R.id.scrollTab).scrollToPage(curIndex, -1, true)
        } else {
            requireView().findViewById<PageScrollTab>(R.id.scrollTab)
                .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        requireView().findViewById<PageScrollTab>(R.id.scrollTab).scrollToPage(curIndex, -1, true)
                    }
                })
        }
    }


    /**
     * Finds the pager position of the item whose two ids match the pending identity; e.g.
     * displayed items A, B, C with B pending give 1. No pending identity or no match gives 0.
     */
    private fun getCurItemIndexByPendding(imageSearchPage: ImageSearchPage): Int {
        val indetityIndex = penddingIndetityIndex ?: return 0

        var indexRet = 0
        traverseImageSearchItems(imageSearchPage) { index, _, item ->

            if (indetityIndex.searchItemId == item.getSearchItemId() &&
                indetityIndex.searchCorrectId == item.getSearchCorrectId()
            ) {
                indexRet = index
                // Returning false stops the index from advancing past the matched item.
                return@traverseImageSearchItems false
            }
            return@traverseImageSearchItems true
        }

        penddingIndetityIndex = null

        return indexRet
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Ignores a position with no fragment, or a fragment without identity. Otherwise it reports
     * the page, its ids and the sheet state, then updates the selection and scrolls the tab the
     * same way initViewPager does.
     */
    override fun onPageSelected(curIndex: Int) {

        itemFrags.getOrNull(curIndex)?.indetityIndex?.let { indetityIndex ->

            containerListener?.updateCardBounds(
                curIndex,
                indetityIndex.searchItemId,
                indetityIndex.searchCorrectId,
                behavior.state
            )

            itemPagerAdapter.setSelectedPosition(curIndex)
            requireView().findViewById<PageScrollTab>(R.id.scrollTab).refresh()
            if (ViewCompat.isLaidOut(requireView().findViewById<PageScrollTab>(R.id.scrollTab)) && !requireView().findViewById<PageScrollTab>(R.id.scrollTab).isLayoutRequested) {
                requireView().findViewById<PageScrollTab>(R.id.scrollTab).scrollToPage(curIndex, -1, true)
            } else {
                requireView().findViewById<PageScrollTab>(R.id.scrollTab)
                    .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            requireView().findViewById<PageScrollTab>(R.id.scrollTab).scrollToPage(curIndex, -1, true)
                        }
                    })
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    /**
     * Returns without showing when the fragment is already added, already showing, or the manager
     * has saved its state. The pending identity is stored before show so the next pager build can
     * use it.
     */
    fun show(fm: FragmentManager, penddingIndetityIndex: SearchItemIndex? = null) {
        if (isAdded || isDialogShow || fm.isStateSaved) {
            return
        }
        isDialogShow = true
        this.penddingIndetityIndex = penddingIndetityIndex
        try {
            show(fm, SHOW_TAG)
        } catch (t: Throwable) {

        }
    }

    /**
     * Registers the shared handler, which preloads the search URL once, the next time the main
     * queue goes idle.
     */
    private fun createDialogViewIfIdle() {
        Looper.myQueue().addIdleHandler(WebViewPreloadIdleHandler)
    }

    private object WebViewPreloadIdleHandler : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            QuestionCardInitializer.preloadUrl(ImageSearchUrls.url)
            return false
        }

    }


    /**
     * Page fragment at the pager's current position, or null when itemFrags is shorter; needs the
     * view to exist.
     */
    private fun getCurItemFragment(): MyQuestionItemFragment? {
        return itemFrags.getOrNull(requireView().findViewById<NoSaveStateViewPager>(R.id.vp_items).currentItem)
    }

    /**
     * Root height minus pager height, e.g. 2000 minus 1700 gives 300; returns 0 before a view
     * exists.
     */
    fun getTopHeightWithoutQuestionContent(): Int {
        val view = view ?: return 0
        val textTitleMaxHeight = view.findViewById<NoSaveStateViewPager>(R.id.vp_items).height
        return view.height - textTitleMaxHeight
    }

    override fun getBehavior(): HBottomSheetBehavior<View>? = if (this::behavior.isInitialized) behavior else null

    /**
     * False until the behavior exists, then true only in the expanded state.
     */
    override fun isCardStaticExpand() = if (!this::behavior.isInitialized) {
        false
    } else {
        behavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    override fun getPeekHeight() = peekHeight

    override fun getExpandHeight() = fullHeight

    fun close() {
        dismissAllowingStateLoss()
    }

    fun showContentView() {
        requireView().findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.VISIBLE
    }

    fun hideContentView() {
        requireView().findViewById<LinearLayout>(R.id.ll_content_view).visibility = View.GONE
    }

    /**
     * Reports STATE_HIDDEN until initBehavior has run for the current view.
     */
    fun getBehaviorState(): Int {
        return if (isBehaviorInited) {
            behavior.state
        } else {
            BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun getBehaviorListener(): BottomSheetCardHost? = this

    /**
     * Ignored before the first pager build or when the index is past the last page; an actual page
     * change is reported through onPageSelected.
     */
    fun slideToItem(index: Int) {
        if (!this::itemPagerAdapter.isInitialized || index >= itemPagerAdapter.count) {
            return
        }
        try {
            val vp = view?.findViewById<NoSaveStateViewPager>(R.id.vp_items)
            vp?.setCurrentItem(index, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attached to the behavior in initBehavior. It colors the background while sliding and passes
     * each state change to the top icon, the item pages and the listener.
     */
    inner class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        lateinit var backgroundView: View

        /**
         * The alpha factor falls linearly with the offset: 0 gives 1, 0.5 gives 0.75 and 1 gives
         * 0.5. The same color goes to the status bar, when an activity is attached, and to the
         * sheet's background view.
         */
        private fun updateDimColor(offset: Float) {
            val colorFrom = ColorUtils.withAlpha(
                resources.getColor(R.color.black),
                1F - 0.5F * offset
            )
            (activity)?.let {
                StatusBarUtils.setStatusBarColor(activity as Activity, colorFrom)
            }
            backgroundView.setBackgroundColor(colorFrom)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Negative offsets, between the peek height and hidden, leave the color unchanged.
            if (slideOffset >= 0) {
                updateDimColor(slideOffset)
            }
            // A slide reaches the current page only once its view is valid, along with both sheet
            // heights and the top height.
            val fragment = getCurItemFragment() ?: return
            if (fragment.isViewValid()) {
                val topHeightWithoutQuestionContent = getTopHeightWithoutQuestionContent()
                fragment.onCardSlide(
                    slideOffset,
                    fullHeight,
                    peekHeight,
                    topHeightWithoutQuestionContent
                )
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    setTopIcon(true)
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    setTopIcon(false)
                }
                // Hiding the sheet closes the dialog, which also reports onCardCollapse to the
                // listener.
                BottomSheetBehavior.STATE_HIDDEN -> {
                    PhotoSearchModule.debug("MyQuestionCardContainerFragment MyQuestionCardContainerFragment onStateChanged for STATE_HIDDEN")
                    dismissAllowingStateLoss()

                }
            }
            // Runs for every state, after the icon update.
            callItemFragmentOnCardStateChanged(newState)
            containerListener?.setCardState(newState)
        }

    }
}
