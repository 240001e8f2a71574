/*
 * Shows a reward screen for the "banke_id" passed in the intent. It has a collapsing app bar over
 * a tabbed ViewPager of reward sections, a second tabbed pager of explanation hints shown as an
 * overlay, and a full-screen claim animation. RewardV2ViewModel holds the loading flags, errors
 * and data as LiveData, and the activity observes them. It builds one RewardV2Adapter per section
 * the first time sections arrive, and after that it only pushes rebuilt item lists into those
 * adapters. Adapter callbacks go back to the view model to load explanations or claim a reward. A
 * fetched reward plays a Lottie animation merged with gold-count fades, and the activity tracks it
 * in a CompositeDisposable that is disposed in onDestroy. Back presses close the loading view, the
 * dialog and the hint overlay in turn before the activity finishes.
 */
package com.edu.android.daliketang.mycourse.reward.v2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.rxjava.subscribeCompletable
import com.edu.android.common.utils.TextBitmapUtils
import com.edu.android.common.utils.dispatchWindowInsets
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardPageCallback
import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardV2Adapter
import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardV2HintAdapter
import com.edu.android.daliketang.mycourse.reward.v2.adapter.RewardV2PagerAdapter
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardExplainV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardFetchV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.fetcher.BankeRewardListV2Fetcher
import com.edu.android.daliketang.mycourse.reward.v2.target.RewardSection
import com.edu.android.daliketang.mycourse.widget.RewardTabLayout
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.anim.fadeIn
import com.edu.android.utils.anim.fadeOut
import com.edu.android.widget.LoadingDialog
import com.edu.android.widget.LoadingView
import com.edu.android.widget.animateDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import javax.inject.Inject

@RouteUri
class RewardV2Activity:DiActivity(){
    /**
     * The three injected fetchers are only handed to RewardV2ViewModel in observeViewModel, so
     * injection must be complete before initViews runs.
     */
    @Inject
    lateinit var rewardListApi: BankeRewardListV2Fetcher
    @Inject
    lateinit var rewardFetchApi: BankeRewardFetchV2Fetcher
    @Inject
    lateinit var rewardExplainApi: BankeRewardExplainV2Fetcher

    /**
     * Created on the first showDialog call and reused by later calls, so dismissDialog always
     * targets the same instance.
     */
    private var loadingDialog: LoadingDialog?=null
    /**
     * Assigned only in observeViewModel. shouldLoadData, onDestroy, handleBack and the adapter
     * callbacks all read it, so they depend on initViews having run first.
     */
    private lateinit var viewModel: RewardV2ViewModel
    /**
     * True while the hint overlay is shown; handleBack checks it to close the overlay instead of
     * finishing.
     */
    private var hintVisible=false
    private val disposables=CompositeDisposable()
    /**
     * Index of the last reported main tab, or -1 before sections arrive. Each idle scroll state
     * compares the settled page against it, so a tab click report fires only on a real page
     * change.
     */
    private var selectedTab:Int=-1
    private var selectedHintTab:Int=-1

    // required "banke_id" string extra of the launching intent
    private val trackId by lazy{
        // The safe cast means a missing extra and a non-String extra both throw. The first read is
        // in onPrepare, so a bad intent fails before any view is inflated.
        intent?.extras?.get("banke_id")as?String?: throw IllegalArgumentException("banke_id is null")
    }

    /**
     * One adapter per reward section, and each adapter's index matches its section's index in
     * viewModel.rewardSections; the list is filled only once.
     */
    private val adapters= arrayListOf<RewardV2Adapter>()
    private val pagerAdapter= RewardV2PagerAdapter(this)
    private val hintAdapter= RewardV2HintAdapter(this)
    /**
     * Section names in pager order. An empty list doubles as the sign that the tabs have not been
     * built yet.
     */
    private val tabKeys=mutableListOf<String>()

    /**
     * The content view must be set here, because every findViewById call in initViews depends on
     * it.
     */
    override fun onPrepare(){
        setLightStatusBar(false)
        setContentView(R.layout.activity_reward_v2)
        RewardReporter.reportRewardPageShow(trackId)
    }

    override fun initViews(){
        setupAppBarListeners()
        setupPagers()
        findViewById<AppBarLayout>(R.id.app_bar).dispatchWindowInsets()
        findViewById<CollapsingToolbarLayout>(R.id.toolbar).dispatchWindowInsets()
        findViewById<ImageView>(R.id.back_black).setOnClickListener{
            handleBack()
        }
        findViewById<ImageView>(R.id.back_white).setOnClickListener{
            handleBack()
        }
        observeViewModel()
    }

    /**
     * Starts the list load and returns true; the results reach the screen only through the
     * observers registered in observeViewModel.
     */
    override fun shouldLoadData(savedInstanceState: Bundle?):Boolean{
        viewModel.loadRewardList()
        return true
    }

    /**
     * Cancels the property animators on the views that the reward animation fades, then disposes
     * the timers and animation chains. The view model is built with its constructor here, so its
     * cleanup is called directly.
     */
    override fun onDestroy(){
        super.onDestroy()
        findViewById<ConstraintLayout>(R.id.rewardAnimLayout)?.animate()?.cancel()
        findViewById<TextView>(R.id.rewardGoldCount)?.animate()?.cancel()
        findViewById<TextView>(R.id.rewardAnimDesc)?.animate()?.cancel()
        findViewById<RelativeLayout>(R.id.content_layout)?.animate()?.cancel()
        findViewById<LottieAnimationView>(R.id.rewardAnimView)?.animate()?.cancel()
        disposables.dispose()
        viewModel.onCleared()
    }

    override fun onBackPressed(){
        handleBack()
    }

    /**
     * Callbacks from every section adapter. Each action runs only when
     * ClickIntervalChecker.isIntervalElapsed returns true, so repeated calls that it rejects are
     * dropped.
     */
    private val adapterListener= object : RewardPageCallback {
        override fun onPageSelected(position:Int){
            if(ClickIntervalChecker.isIntervalElapsed()){
                viewModel.loadExplains()
                RewardReporter.reportRewardDirectionShow(trackId, getRewardItem(position))
            }
        }

        override fun onPageScrolled(position:Int, offset:Int){
            if(ClickIntervalChecker.isIntervalElapsed()){
                // Both values are passed to claimReward; its result comes back through
                // claimedPosition and rewardFetched.
                viewModel.claimReward(position,offset)
            }
        }

        override fun onPageScrollStateChanged(state:Int){
            if(ClickIntervalChecker.isIntervalElapsed()){
                updateAdapterState(state,false)
            }
        }
    }

    private fun setupAppBarListeners(){
        // Turns collapse progress into a cross-fade. Example: with totalScrollRange 200 and
        // verticalOffset -100 the ratio is 0.5. The default DecelerateInterpolator gives
        // 1-(1-0.5)^2 = 0.75, so the pinned group gets alpha 0.75 and the full group 0.25.
        findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout:AppBarLayout, verticalOffset:Int){
                val decelerateInterpolator=DecelerateInterpolator()
                val offset=decelerateInterpolator.getInterpolation(
                    kotlin.math.abs(
                        verticalOffset
                    ).toFloat()/appBarLayout.totalScrollRange
                )
                findViewById<LinearLayout>(R.id.pin_group)?.alpha=offset
                findViewById<FrameLayout>(R.id.full_group)?.alpha=1-offset
                // The status bar style changes only near either end. Between 0.01 and 0.99 it
                // keeps its last style, so it does not flicker mid-scroll.
                when{
                    offset>0.99->setLightStatusBar(true)
                    offset<0.01->setLightStatusBar(false)
                }
                // The shadow appears only when the bar is practically fully collapsed.
                if(offset>0.999){
                    findViewById<View>(R.id.pin_group_shadow).visibility=View.VISIBLE
                }else{
                    findViewById<View>(R.id.pin_group_shadow).visibility=View.GONE
                }
            }
        })
        // One-shot listener. After the first layout, the pinned group's height becomes the
        // toolbar's minimum height, so collapsing stops with the pinned tabs still visible. The
        // listener then removes itself, so later layouts cannot reset the height.
        findViewById<LinearLayout>(R.id.pin_group).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout(){
                    findViewById<CollapsingToolbarLayout>(R.id.toolbar).minimumHeight=
                        findViewById<LinearLayout>(R.id.pin_group).height
                    findViewById<LinearLayout>(R.id.pin_group).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
    }

    private fun setupPagers(){
        findViewById<ViewPager>(R.id.view_pager).apply{
            // Keeps up to three pages on each side of the current one alive, so section pages are
            // not rebuilt while the user swipes.
            offscreenPageLimit=3
            adapter=pagerAdapter
        }
        findViewById<ViewPager>(R.id.view_pager_hint).apply{
            offscreenPageLimit=3
            adapter=hintAdapter
        }
        // The full and pinned tab layouts attach to the same view_pager, so selecting a tab in
        // either one moves the shared pager. The hint tab layout drives view_pager_hint instead.
        findViewById<RewardTabLayout>(R.id.full_tab_layout)?.apply{
            textAnimation=true
            textSizeNormal=14f
            textSizeSelected=20f
            indicatorMarginBottom=0
            customIndicatorEnable=true
            horizontalMargin=n.b(context,4f).toInt()
            indicatorMarginBottom=n.b(context,8f).toInt()
            fixedTextWidth=false
            setupWithViewPager(this@RewardV2Activity.findViewById(R.id.view_pager))
        }
        findViewById<RewardTabLayout>(R.id.pin_tab_layout)?.apply{
            textAnimation=false
            textSizeNormal=16f
            textSizeSelected=16f
            indicatorMarginBottom=n.b(context,10f).toInt()
            fixedTextWidth=false
            setupWithViewPager(this@RewardV2Activity.findViewById(R.id.view_pager))
        }
        findViewById<RewardTabLayout>(R.id.hint_tab_layout)?.apply{
            textAnimation=true
            textSizeNormal=14f
            textSizeSelected=16f
            indicatorMarginBottom=n.b(context,8f).toInt()
            fixedTextWidth=false
            setupWithViewPager(this@RewardV2Activity.findViewById(R.id.view_pager_hint))
        }
        // Reports a tab click only once the pager settles on a page other than the last reported
        // one, so a swipe that springs back is not reported.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state:Int){
                if(state==ViewPager.SCROLL_STATE_IDLE&&selectedTab!=findViewById<ViewPager>(R.id.view_pager).currentItem){
                    selectedTab=findViewById<ViewPager>(R.id.view_pager).currentItem
                    RewardReporter.reportRewardTabClick(trackId, getRewardItem(selectedTab))
                }
            }
            override fun onPageScrolled(position:Int, positionOffset:Float, positionOffsetPixels:Int){

            }
            override fun onPageSelected(position:Int){

            }
        })
        // Same settle-and-compare rule for the hint pager, tracked separately in selectedHintTab.
        findViewById<ViewPager>(R.id.view_pager_hint).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state:Int){
                if(state== ViewPager.SCROLL_STATE_IDLE&&selectedHintTab!=findViewById<ViewPager>(R.id.view_pager_hint).currentItem){
                    selectedHintTab=findViewById<ViewPager>(R.id.view_pager_hint).currentItem
                    RewardReporter.reportRewardDirectionTabClick(trackId, getRewardItem(selectedHintTab))
                }
            }
            override fun onPageScrolled(position:Int, positionOffset:Float, positionOffsetPixels:Int){

            }
            override fun onPageSelected(position:Int){

            }
        })
    }

    private fun observeViewModel(){
        // Every observer below uses the activity as its lifecycle owner, so updates stop when the
        // activity is destroyed.
        viewModel=RewardV2ViewModel(trackId,rewardListApi,rewardFetchApi,rewardExplainApi)
        viewModel.listLoading.observe(this){
            if(it)showLoading()else hideLoading()
        }
        viewModel.rewardLoading.observe(this){
            if(it)showDialog()else dismissDialog()
        }
        viewModel.tipError.observe(this){
            n.a(this,it)
        }
        // Each error shows the error layout. The retry button hides it again and reloads the list,
        // and its listener is reassigned on every error.
        viewModel.listError.observe(this){
            findViewById<LinearLayout>(R.id.error_layout)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.error_text)?.text=it
            findViewById<TextView>(R.id.error_button)?.setOnClickListener{
                findViewById<LinearLayout>(R.id.error_layout)?.visibility=View.GONE
                viewModel.loadRewardList()
            }
        }
        viewModel.listLoaded.observe(this){
            updatePinnedToolbar(it)
        }
        viewModel.explainLoaded.observe(this){
            showHintOverlay()
        }
        // Only the first non-empty emission builds the tabs and adapters, and later emissions are
        // ignored here. updateAdapterState still reads the latest sections value. An empty first
        // list leaves tabKeys empty, so a later emission can still build.
        viewModel.rewardSections.observe(this){
            if(tabKeys.size==0){
                it.forEachIndexed{position,item->
                    tabKeys.add(item.rewardName)
                    adapters.add(RewardV2Adapter(this, position,adapterListener))
                }
                pagerAdapter.setTitles(tabKeys)
                pagerAdapter.setAdapters(adapters)
                pagerAdapter.notifyDataSetChanged()
                // Every adapter starts with its items collapsed, and its badges are set from those
                // items.
                adapters.forEachIndexed{position,adapter->
                    updateAdapterState(position,true)
                }
                // selectedTab is preset to the current page so the idle state caused by the
                // non-animated setCurrentItem is not reported as a click.
                selectedTab=findViewById<ViewPager>(R.id.view_pager).currentItem
                findViewById<ViewPager>(R.id.view_pager).setCurrentItem(findViewById<ViewPager>(R.id.view_pager)
                    .currentItem,false)
                findViewById<RewardTabLayout>(R.id.pin_tab_layout).updateTabTitles()
                findViewById<RewardTabLayout>(R.id.full_tab_layout).updateTabTitles()
            }
        }
        // The hint pager mirrors the main one. It takes its titles from tabKeys and its items from
        // matchExplains over the current sections, and it opens on the main pager's current tab.
        viewModel.explainItems.observe(this){
            hintAdapter.setTitles(tabKeys)
            hintAdapter.setItems(RewardItemBuilder
                .matchExplains(viewModel.rewardSections.value
                    ,it
                ))
            hintAdapter.notifyDataSetChanged()
            selectedHintTab=findViewById<ViewPager>(R.id.view_pager).currentItem
            findViewById<ViewPager>(R.id.view_pager_hint).setCurrentItem(
                findViewById<ViewPager>(R.id.view_pager).currentItem,false
            )
            findViewById<RewardTabLayout>(R.id.hint_tab_layout).updateTabTitles()
        }
        viewModel.claimedPosition.observe(this){
            refreshAdapterItem(it.first,it.second)
        }
        // The pair's first value goes to playRewardAnim as position, but showRewardGold uses it as
        // the gold count; the second value is the description. This outer doOnTerminate hides the
        // layout with GONE after the inner INVISIBLE.
        viewModel.rewardFetched.observe(this){
            playRewardAnim(it.first,it.second)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(Action{
                    findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility=View.GONE
                })
                .subscribeCompletable(disposables)
        }
    }

    /**
     * Rebuilds a section's items and refreshes both tab badges. A null collapsed keeps the
     * adapter's current state. An out-of-range position returns with no change. The sections
     * LiveData must already hold an entry at that index, or the !! throws.
     */
    private fun updateAdapterState(position:Int,collapsed:Boolean?){
        val adapter=if(position<adapters.size)adapters[position]else null?:return
        adapter.submitItems(RewardItemBuilder.buildRewardItems(viewModel.rewardSections.value?.get(position)!!,collapsed?:adapter.isCollapsed))
        findViewById<RewardTabLayout>(R.id.pin_tab_layout).setBadgeVisible(position,adapter.hasActionItems)
        findViewById<RewardTabLayout>(R.id.full_tab_layout).setBadgeVisible(position,adapter.hasActionItems)
    }

    /**
     * Marks every item whose order equals matchCount as claimed and refreshes the badges after
     * each match. It does nothing if the position is out of range or the adapter has no items yet.
     */
    private fun refreshAdapterItem(position:Int,matchCount:Int){
        val adapter=if(position<adapters.size)adapters[position]else null
        if(adapter==null||adapter.items==null){
            return
        }
        adapter.items!!.forEachIndexed{index,item->
            if(item.order==matchCount){
                adapter.updateItem(index, RewardItemBuilder.markAsClaimed(item))
                findViewById<RewardTabLayout>(R.id.pin_tab_layout).setBadgeVisible(position,adapter.hasActionItems)
                findViewById<RewardTabLayout>(R.id.full_tab_layout).setBadgeVisible(position,adapter.hasActionItems)
            }
        }
    }

    /**
     * The loading view is shown and hidden only through the listLoading observer and handleBack.
     */
    private fun showLoading(){
        findViewById<LoadingView>(R.id.loading_view).visibility=View.VISIBLE
        findViewById<LoadingView>(R.id.loading_view).startLoading()
    }

    private fun hideLoading(){
        findViewById<LoadingView>(R.id.loading_view).visibility=View.INVISIBLE
        findViewById<LoadingView>(R.id.loading_view).stopLoading()
    }

    private fun showDialog(){
        (loadingDialog?:LoadingDialog(this)).apply{
            show()
        }.also{loadingDialog=it}
    }

    private fun dismissDialog(){
        loadingDialog?.dismiss()
    }

    /**
     * The close listener is attached only while the overlay is visible and cleared in
     * hideHintOverlay.
     */
    private fun showHintOverlay(){
        hintVisible=true
        findViewById<LinearLayout>(R.id.hint_group).visibility=View.VISIBLE
        findViewById<View>(R.id.hint_mask).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.hint_close).setOnClickListener{
            hideHintOverlay()
        }
    }

    private fun hideHintOverlay(){
        hintVisible=false
        findViewById<LinearLayout>(R.id.hint_group).visibility=View.GONE
        findViewById<View>(R.id.hint_mask).visibility=View.GONE
        findViewById<ImageView>(R.id.hint_close).setOnClickListener(null)
    }

    /**
     * Once the list has loaded, the toolbar scrolls and exits until collapsed down to the pinned
     * group's height. Otherwise flags 0 keep the app bar from scrolling and the pinned group stays
     * invisible.
     */
    private fun updatePinnedToolbar(listLoaded:Boolean){
        if(listLoaded){
            (findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams as AppBarLayout.LayoutParams).scrollFlags=
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            findViewById<LinearLayout>(R.id.pin_group).visibility=View.VISIBLE
        }else{
            (findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams as AppBarLayout.LayoutParams).scrollFlags=
                0
            findViewById<LinearLayout>(R.id.pin_group).visibility=View.INVISIBLE
        }
    }

    /**
     * Each back press handles only the first matching case, in this order: list loading, reward
     * dialog, hint overlay, and finally finish.
     */
    private fun handleBack(){
        when{
            viewModel.listLoading.value==true->hideLoading()
            viewModel.rewardLoading.value== true ->dismissDialog()
            hintVisible->hideHintOverlay()
            else->finish()
        }
    }

    /**
     * The Lottie animation and the gold display run at the same time through mergeWith, so the
     * result completes only when both have. The layout becomes visible on subscribe and invisible
     * on any termination, including an error.
     */
    private fun playRewardAnim(position:Int, rewardDesc:String?):Completable{
        return playRewardLottieView(R.raw.teach_task_reward,"examrewardimg",R.drawable.task_finish_fetch_succ)
            .mergeWith(showRewardGold(position,rewardDesc))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(Action{
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility=View.INVISIBLE
            })
            .doOnSubscribe(Consumer<Disposable>{
                findViewById<ConstraintLayout>(R.id.rewardAnimLayout).visibility=View.VISIBLE
            })
    }

    /**
     * The image folder is set only when a non-empty name is given. Each subscription removes
     * earlier animator listeners, so only this emitter is signalled. The Completable finishes on
     * either end or cancel, and at start the "image_0" layer is swapped for a bitmap built from
     * the color argument.
     */
    private fun playRewardLottieView(@RawRes rawRes:Int, folder:String, color:Int):Completable{
        if(!TextUtils.isEmpty(folder)){
            findViewById<LottieAnimationView>(R.id.rewardAnimView).setImageAssetsFolder(folder)
        }
        findViewById<LottieAnimationView>(R.id.rewardAnimView).setAnimation(rawRes)
        return Completable.create(CompletableOnSubscribe{emitter->
            findViewById<LottieAnimationView>(R.id.rewardAnimView).removeAllAnimatorListeners()
            findViewById<LottieAnimationView>(R.id.rewardAnimView).addAnimatorListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation:Animator?){
                    emitter.onComplete()
                }

                override fun onAnimationStart(animation:Animator?){
                    super.onAnimationStart(animation)
                    findViewById<LottieAnimationView>(R.id.rewardAnimView).updateBitmap("image_0",
                        TextBitmapUtils.createTextBitmap(applicationContext,color,"",0f))
                }

                override fun onAnimationCancel(animation:Animator?){
                    super.onAnimationCancel(animation)
                    emitter.onComplete()
                }
            })
            findViewById<LottieAnimationView>(R.id.rewardAnimView).playAnimation()
        })
    }

    /**
     * Runs its parts in parallel: the dialog entrance calls, 180 ms fade-ins, and a 3200 ms
     * main-thread timer followed by 150 ms fade-outs. The whole Completable therefore finishes
     * about 3350 ms after subscription, and then all alphas are set to 0 so the next run starts
     * hidden.
     */
    private fun showRewardGold(count:Int, desc:String?):Completable{
        findViewById<TextView>(R.id.rewardGoldCount)
            .setTextColor(ResourcesCompat.getColor(resources,R.color.color_ff7800,null))
        // An empty or null description hides the line with GONE instead of showing blank text.
        if(TextUtils.isEmpty(desc)){
            findViewById<TextView>(R.id.rewardAnimDesc).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.rewardAnimDesc).visibility=View.VISIBLE
            findViewById<TextView>(R.id.rewardAnimDesc).text=desc
        }
        return Completable.mergeArray(
            Completable.create(CompletableOnSubscribe{
                animateDialog(findViewById<RelativeLayout>(R.id.content_layout),null)
                animateDialog(findViewById<LottieAnimationView>(R.id.rewardAnimView),null)
                it.onComplete()
            }),
            findViewById<TextView>(R.id.rewardGoldCount).fadeIn(180),
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeIn(180),
            findViewById<TextView>(R.id.rewardAnimDesc).fadeIn(180),
            Completable.timer(3200,TimeUnit.MILLISECONDS ,AndroidSchedulers.mainThread())
                .andThen(fadeOutRewardViews())
        ).doOnSubscribe(Consumer<Disposable>{
            // The count is set on subscription, so each run shows its own value even when the
            // views are reused.
            findViewById<TextView>(R.id.rewardGoldCount).text=getString(R.string.reward_gold_count,count)
        }).doOnComplete(Action{
            findViewById<TextView>(R.id.rewardGoldCount).alpha=0f
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).alpha=0f
            findViewById<RelativeLayout>(R.id.content_layout).alpha=0f
            findViewById<TextView>(R.id.rewardAnimDesc).alpha=0f
        })
    }

    private fun fadeOutRewardViews():Completable{
        return Completable.mergeArray(
            findViewById<TextView>(R.id.rewardGoldCount).fadeOut(150),
            findViewById<RelativeLayout>(R.id.content_layout).fadeOut(150),
            findViewById<ConstraintLayout>(R.id.rewardAnimLayout).fadeOut(150),
            findViewById<TextView>(R.id.rewardAnimDesc).fadeOut(150)
        )
    }

    /**
     * Returns null while sections are still unloaded or when the position is past the end, and the
     * reporter calls get that null.
     */
    private fun getRewardItem(position:Int):RewardSection?{
        return viewModel.rewardSections.value?.let{if(position<it.size)it[position]else null}
    }

    /**
     * Does not call super.onStop itself. It hands the activity to RewardV2PreDrawFix.fixPreDraw,
     * and callSuperOnStop is the public path to the framework onStop.
     */
    override fun onStop(){
        RewardV2PreDrawFix.fixPreDraw(this)
    }

    // runs the framework onStop
    fun callSuperOnStop(){
        super.onStop()
    }
}
