/*
 * Shows an honor leaderboard for one banke_id, which it reads along with honor_name and
 * study_banke_type from the launching intent's extras. onPrepare sets the layout, initViews wires
 * the back and help buttons and two app bar listeners, and shouldLoadData builds the
 * HonorPagerAdapter for the ViewPager and its tab strip. The app bar's spring callback and its
 * offset listener both move the header images or the pager's bottom margin as the header stretches
 * or collapses, and the offset listener also fades in the title bar. Each method except the offset
 * lambda first asks PatchProxy and skips its own body when the proxy reports the call as
 * supported.
 */
package com.edu.android.daliketang.mycourse.honor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.router.annotation.RouteUri
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.utils.dispatchWindowInsets
import com.edu.android.daliketang.mycourse.R
import com.edu.android.widget.PagerSlidingTabStrip
import com.edu.android.widget.SSViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayoutSpringBehavior
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_honor.*
import org.jetbrains.anko.AnkoLogger
import kotlin.math.abs

@RouteUri
class HonorRankActivity : DiActivity(), HonorNameBinder, AnkoLogger {

    private lateinit var mAdapter: HonorPagerAdapter
    /**
     * Read lazily on first access. A missing extra, or one of another type, makes the as? cast
     * yield null, and that throws IllegalArgumentException. The other two extras follow the same
     * rule.
     */
    private val bankeId: String by lazy {
        intent?.extras?.get("banke_id") as? String
                ?: throw IllegalArgumentException("banke_id is null")
    }
    private val honorName: String by lazy {
        intent?.extras?.get("honor_name") as? String
                ?: throw IllegalArgumentException("honor_name is null")
    }
    private val studyBankeType: Int by lazy {
        intent?.extras?.get("study_banke_type") as? Int
                ?: throw IllegalArgumentException("study_banke_type is null")
    }
    /**
     * With factor 1.0 the output is the input squared, so the title bar stays faint early in the
     * collapse and brightens near the end.
     */
    private val accelerateInterpolator by lazy { AccelerateInterpolator(1.0f) }
    /**
     * -1 means the base margin is not captured yet. The spring callback records the view's
     * original margin on its first call, then adds each new offset to that base, so repeated
     * callbacks do not pile up.
     */
    private var honorTextBaseTop = -1
    private var honorMedalsBaseTop = -1
    private var viewPagerBaseBottom = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the proxy reports the call as supported, the whole body is skipped, super.onCreate
        // included.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 11649).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Starts with the false style, the same one the offset listener keeps while the header is
        // not fully collapsed.
        setLightStatusBar(false)
    }

    override fun onPrepare() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 11650).isSupported) {
            return
        }
        this.setContentView(R.layout.activity_honor)
    }

    override fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 11651).isSupported) {
            return
        }
        // This is the first access of bankeId, so a missing banke_id extra throws here.
        TeaEventSender.sendEvent("rank_page_show", mapOf("banke_id" to bankeId))

        // Default state: the tab strip is shown and the record title is hidden. shouldLoadData
        // swaps them for type 7.
        val tvPagerTitleRecord = findViewById<TextView>(R.id.tvPagerTitleRecord)
        tvPagerTitleRecord.visibility = View.GONE
        val pagerStrip = findViewById<PagerSlidingTabStrip>(R.id.pagerStrip)
        pagerStrip.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.backWhite).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.backBlack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.markWhite).setOnClickListener {
            // Honor names map to three grouped help pages, and any name not listed gets the else
            // page.
            val webUrl = when (honorName) {
                "文豪", "状元", "秀才", "童生" -> "https://pages.example/magic/page/ejs/5f17de5ed39d9902c4b7d79c?appType=demo"
                "大学士", "小神童", "才八斗", "文曲星", "智百万" -> "https://pages.example/magic/page/ejs/5f17de4e28515602d8523ed2?appType=demo"
                "学仙", "学圣", "学神", "学霸" -> "https://pages.example/magic/page/ejs/5f17de42eae57002cfa1ce82?appType=demo"
                else -> "https://pages.example/magic/page/ejs/5e03384954c8b002583c08be?appType=demo"
            }
            com.bytedance.router.h.a(this, "//browser/webview").a("url", webUrl).a("title", "榜单说明").a()
            TeaEventSender.sendEvent("rank_direction_show")
        }

        val titleBar = findViewById<FrameLayout>(R.id.titleBar)
        // Runs once, after the title bar is measured. Setting the title bar's height as the
        // collapsing layout's minimum height makes the collapse stop at the title bar. Removing
        // the listener keeps later layout passes from repeating this.
        titleBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 11669).isSupported) {
                    return
                }
                findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight = findViewById<FrameLayout>(R.id.titleBar).height
                titleBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        findViewById<AppBarLayout>(R.id.appBarLayout).dispatchWindowInsets()
        findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).dispatchWindowInsets()

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        val layoutParams = appBarLayout.layoutParams
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        // Shifts the header images and the pager along with the spring offset of the app bar
        (behavior as AppBarLayoutSpringBehavior).setSpringOffsetCallback(object : AppBarLayoutSpringBehavior.a_2 {

            // Example: a honorText base top of 40 with offset 10 gives 50, and offset 0 restores
            // 40. The honorMedals top margin and the pager's bottom margin shift by the same
            // offset from their own bases.
            override fun a(verticalOffset: Int) {
                if (PatchProxy.proxy(arrayOf<Any>(verticalOffset), this, patchRedirect, false, 11670).isSupported) {
                    return
                }
                val layoutParam = findViewById<ImageView>(R.id.honorText).layoutParams as ViewGroup.MarginLayoutParams
                if (honorTextBaseTop == -1)
                    honorTextBaseTop = layoutParam.topMargin
                layoutParam.topMargin = honorTextBaseTop + verticalOffset
                findViewById<ImageView>(R.id.honorText).layoutParams = layoutParam


                val medalsLayoutParams = findViewById<ImageView>(R.id.honorMedals).layoutParams as ViewGroup.MarginLayoutParams
                if (honorMedalsBaseTop == -1)
                    honorMedalsBaseTop = medalsLayoutParams.topMargin
                medalsLayoutParams.topMargin = honorMedalsBaseTop + verticalOffset
                findViewById<ImageView>(R.id.honorMedals).layoutParams = medalsLayoutParams

                val viewPagerLP = findViewById<SSViewPager>(R.id.viewPager).layoutParams as ViewGroup.MarginLayoutParams
                if (viewPagerBaseBottom == -1)
                    viewPagerBaseBottom = viewPagerLP.bottomMargin
                viewPagerLP.bottomMargin = viewPagerBaseBottom + verticalOffset
                findViewById<SSViewPager>(R.id.viewPager).layoutParams = viewPagerLP
            }

            // Returns true while the offset does not exceed the result of g.a called with 112.
            override fun b(verticalOffset: Int): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any>(verticalOffset), this, patchRedirect, false, 11671)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                return verticalOffset <= org.jetbrains.anko.g.a(this@HonorRankActivity, 112)
            }

        })

        // Fades the title bar in while the header collapses
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val percent: Float = abs(verticalOffset) * 1.0f / (constraintLayout.height - titleBar.height)
            // Example: content height 600, title bar 100 and offset -250 give a percent of 0.5 and
            // an alpha of 0.25. The cap at 1 applies only to the interpolation, not to percent
            // itself.
            val toInt = accelerateInterpolator.getInterpolation(minOf(percent, 1f))
            titleBar.alpha = toInt

            val viewPagerLayoutLP = viewPager.layoutParams as ViewGroup.MarginLayoutParams
            // This listener also writes the pager's bottom margin, as the result of g.a with 56
            // minus the absolute offset. The spring callback writes the same margin.
            viewPagerLayoutLP.bottomMargin = org.jetbrains.anko.g.a(this, 56) - abs(verticalOffset)
            viewPager.layoutParams = viewPagerLayoutLP
            // The status bar style switches only when percent is exactly 1, that is, when the
            // absolute offset equals the collapsible range.
            if (percent == 1f) {
                setLightStatusBar(true)
            } else {
                setLightStatusBar(false)
            }
        })
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(bundle), this, patchRedirect, false, 11652)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The activity, which implements HonorNameBinder, is passed in twice, together with
        // honorName and studyBankeType.
        mAdapter = HonorPagerAdapter(this, supportFragmentManager, this, honorName, studyBankeType)
        viewPager.adapter = mAdapter
        pagerStrip.setViewPager(viewPager)

        // Type 7 shows the record title in place of the tab strip, reversing the defaults set in
        // initViews.
        if (studyBankeType == 7) {
            tvPagerTitleRecord.visibility = View.VISIBLE
            pagerStrip.visibility = View.GONE
        }

        return true
    }

    override fun bindName(name: String) {
        // Calls are ignored after the activity is destroyed and when the name is empty, so the
        // last non-empty name stays on screen.
        if (PatchProxy.proxy(arrayOf<Any>(name), this, patchRedirect, false, 11653).isSupported || isDestroyed || name.isEmpty()) {
            return
        }

        findViewById<TextView>(R.id.xiaobanName).text = name
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 11659).isSupported) {
            return
        }

        // Hands stop handling to HonorRankPreDraw.applyPreDraw rather than calling super.onStop
        // itself. onStopSuper is the public entry that runs the superclass onStop.
        HonorRankPreDraw.applyPreDraw(this)
    }

    fun onStopSuper() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 11660).isSupported) {
            return
        }
        super.onStop()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
