/*
 * Shows one honor leaderboard for a banke in a refreshable list and sends a show event at most
 * once. The "type" argument picks the request variant, the empty-state text and the event name.
 * ListManager pulls pages through a BankeHonorRankRequest, which is built with this fragment as
 * its HonorRankView and with listener, and it fills the adapter or shows its empty or error view.
 * Through showMineInfo and bindName the fragment fills a bottom bar with the user's own rank and
 * passes an honor name on to listener. The show event depends on isInit, isFirstVisible and isTea,
 * which initView, setUserVisibleHint and onTea set.
 */
package com.edu.android.daliketang.mycourse.honor

import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.Marker
import com.edu.android.common.manager.ListManager
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.honor.repository.BankeHonorRankRepository
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRankDetail
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.RefreshRecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.dip

class HonorRankFragment : BaseFragment(), Marker, HonorRankView, HonorNameBinder {
    companion object {
        /**
         * Argument key read in initData. A value of 2 selects the king rank texts and event, and
         * any other value selects the gold ones.
         */
        const val honorType: String = "type"
        /**
         * Extra key under which bankeId is attached when the bottom bar is clicked.
         */
        const val banke_id: String = "banke_id"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Named
    @Inject
    lateinit var bankeId: String

    @Inject
    lateinit var repo: BankeHonorRankRepository

    @Inject
    lateinit var adapter: HonorRankAdapter
    private lateinit var listManager: ListManager
    private lateinit var emptyView: EmptyErrorView
    private lateinit var errorView: EmptyErrorView
    /**
     * Built in initData before ListManager is set up, because it is passed in as the list's data
     * request.
     */
    lateinit var interceptor: BankeHonorRankRequest
    /**
     * Set only by initView, and one of the three flags onTea checks before sending.
     */
    private var isInit: Boolean = false
    private var isFirstVisible: Boolean = false
    /**
     * Latched once the event is sent, so each fragment instance reports at most one show event.
     */
    private var isTea: Boolean = false

    var type: Int = 0
    /**
     * Derived from type in initData: 2 stays 2, and every other value, including the default 0,
     * becomes 1.
     */
    private var bankeHonorType: Int = 0

    /**
     * Read when initEmptyView builds its text, so a value set after initData only reaches the
     * click extras of the bottom bar.
     */
    var honorName: String = ""
    var listener: HonorNameBinder? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // When PatchProxy reports the call as supported, the patched behaviour replaces this body;
        // every method here follows the same early-return pattern.
        if (PatchProxy.proxy(
                arrayOf<Any>((if (isVisibleToUser) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                11693
            ).isSupported
        ) {
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        // The flag flips on repeated visible hints. With false before, a visible hint gives true,
        // and a second visible hint in a row gives false. An invisible hint always gives false, so
        // onTea only fires on a hint that makes it true.
        isFirstVisible = isVisibleToUser && !isFirstVisible
        // Also called from initData, so whichever of visibility and initialization completes last
        // can trigger the event.
        onTea()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchRedirect = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            11694
        )
        return if (patchRedirect.isSupported) {
            patchRedirect.result as View?
        } else {
            inflater.inflate(R.layout.fragment_honor_rank, container, false)
        }
    }

    override fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11695).isSupported) {
            return
        }
        isInit = true
        // A color resource used as a drawable, so it paints a solid line in that color.
        val lineDrawable = ContextCompat.getDrawable(context!!, R.color.line_color_l0)
        requireView().findViewById<RefreshRecyclerView>(R.id.honor_rank_recycler).apply {
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onDraw(
                    canvas: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val patchRedirect = PatchProxy.proxy(
                        arrayOf<Any>(canvas, parent, state),
                        this,
                        changeQuickRedirect,
                        false,
                        11707
                    )
                    if (patchRedirect.isSupported) return
                    // The divider is inset 54dp from the left padding and 20dp from the right
                    // padding. At density 3 with no padding on a 1080px list, it runs from 162 to
                    // 1020.
                    val left = parent.paddingLeft + this@HonorRankFragment.context!!.dip(54)
                    val right = parent.width - parent.paddingRight - this@HonorRankFragment.context!!.dip(20)

                    val childCount = parent.childCount
                    // Only attached children are visited, so a line is drawn under each visible
                    // row just below its bottom margin, 0.5dp tall after dip's integer truncation.
                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val params = child.layoutParams as RecyclerView.LayoutParams
                        val top: Int = child.bottom + params.bottomMargin
                        val bottom: Int = top + this@HonorRankFragment.context!!.dip(0.5f)
                        lineDrawable?.setBounds(left, top, right, bottom)
                        lineDrawable?.draw(canvas)
                    }
                }

            })
        }
        // The bar starts with this background and stays hidden until showMineInfo reveals it.
        requireView().findViewById<View>(R.id.constraint_bottom).background =
            resources?.getDrawable(R.drawable.bg_honor_rank_bottom)
    }

    private fun initEmptyView() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11696).isSupported) {
            return
        }
        emptyView = EmptyErrorView(
            context
        ).apply {
            this.setImageResource(R.drawable.ic_honor_rank_empty)
            this.setText(
                if (type == 2) {
                    if (honorName.isEmpty()) {
                        getString(R.string.king_rank_empty)
                    } else {
                        "当前无人上榜，\n努力上课获得${honorName}吧~"
                    }
                } else getString(R.string.gold_rank_empty)
            )
            this.showEmptyState()
        }
    }

    private fun initErrorView() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11697).isSupported) {
            return
        }
        errorView = EmptyErrorView(
            context
        ).apply {
            this.setImageResource(R.drawable.ic_network_error)
            this.setText("网络异常")
            this.showErrorState()
            this.setRetryClickListener(object : View.OnClickListener {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View) {
                    val patchRedirect =
                        PatchProxy.proxy(
                            arrayOf<Any>(v),
                            this as Object,
                            changeQuickRedirect,
                            false,
                            11706
                        )
                    if (patchRedirect.isSupported) return
                    // listManager is assigned later in initData, but this only runs on a click,
                    // after initData has completed.
                    listManager.loadRefresh()
                }

            })

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                11698
            ).isSupported
        ) {
            return
        }
        // The arguments must be present; a missing key yields 0, which is treated as the gold
        // type.
        type = arguments!!.getInt(honorType)
        bankeHonorType = if (type == 2) 2 else 1
        // Both views must exist before the adapter receives them below.
        initEmptyView()
        initErrorView()
        adapter.apply {
            this.setEmptyView(emptyView)
            this.setErrorView(errorView)
        }
        // Passing this as the view and listener lets the request report back through showMineInfo
        // and bindName.
        interceptor = BankeHonorRankRequest(bankeId, bankeHonorType, repo, this, listener)
        onTea()
        listManager =
            ListManager
                .with(this, requireView().findViewById<RefreshRecyclerView>(R.id.honor_rank_recycler))
        // The adapter's own empty and error views are enabled, and loadRefresh at the end starts
        // the first request.
        listManager
            .adapter(adapter)
            .isShowAdapterEmptyView(true)
            .isShowAdapterErrorView(true)
            .dataRequest(interceptor)
            .emptyImage(R.drawable.ic_honor_rank_empty)
            .emptyTip(if (type == 2) R.string.king_rank_empty else R.string.gold_rank_empty)
            .errorImage(R.drawable.ic_network_error)
            .errorTip("网络异常")
            .loadRefresh()
    }

    override fun showMineInfo(myRank: BankeHonorRankDetail) {
        if (PatchProxy.proxy(
                arrayOf<Any>(myRank),
                this,
                changeQuickRedirect,
                false,
                11699
            ).isSupported || isDestroyed
        ) {
            return
        }

        // Only the first call fills the bar. Later calls return here, so refreshes do not update
        // the displayed rank.
        if (requireView().findViewById<View>(R.id.constraint_bottom).visibility == View.VISIBLE) {
            return
        }
        requireView().findViewById<View>(R.id.constraint_bottom).setVisibility(View.VISIBLE)
        // Ranks 1 to 3 select an image level on iv_rank. Any other value, such as 7, is shown as
        // the text "7" in the primary color.
        if (myRank.rank < 4) {
            requireView().findViewById<TextView>(R.id.tv_rank).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.iv_rank).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_rank).setImageLevel(myRank.rank)
        } else {
            requireView().findViewById<TextView>(R.id.tv_rank).setVisibility(View.VISIBLE)
            requireView().findViewById<ImageView>(R.id.iv_rank).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_rank)
                .setTextColor(resources.getColor(R.color.primary_color_c8))
            requireView().findViewById<TextView>(R.id.tv_rank).setText(myRank.rank.toString())
        }
        requireView().findViewById<SimpleDraweeView>(R.id.avatar)
            .setImageURI(myRank.avatarUrl)
        requireView().findViewById<TextView>(R.id.name).setText(
            if (myRank.userName.isNullOrEmpty()) "" else myRank.userName
        )
        requireView().findViewById<TextView>(R.id.gold)
            .setText(myRank.honorCount.toString())

        requireView().findViewById<ImageView>(R.id.detail).setVisibility(View.VISIBLE)

        // The click handler captures myRank and reads honorName when clicked, so it sends the rank
        // from the first call with the current name.
        requireView().findViewById<View>(R.id.constraint_bottom).setOnClickListener(object :
            View.OnClickListener {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                val patchRedirect = PatchProxy.proxy(
                    arrayOf<Any>(v),
                    this as Object,
                    changeQuickRedirect,
                    false,
                    11708
                )
                if (patchRedirect.isSupported) return

                com.bytedance.router.h.a(
                    context,
                    "//mycourse/honor/record"
                ).a(banke_id, bankeId).a("my_rank", myRank as Parcelable).a("honor_name", honorName).a()
            }
        })
    }

    override fun bindName(name: String) {
        // Forwarding is skipped only when the view is destroyed and the name is empty. In every
        // other case, the name goes to listener if one is set.
        if (PatchProxy.proxy(
                arrayOf<Any>(name),
                this,
                changeQuickRedirect,
                false,
                11700
            ).isSupported || isDestroyed && name.isEmpty()
        ) {
            return
        }
        listener?.bindName(name)
    }

    private fun onTea() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 11701).isSupported) {
            return
        }
        // Requires the fragment to be visible, initialized, and not yet reported. The type decides
        // between the king and gold event names, each sent with the banke_id parameter.
        if (isFirstVisible && isInit && !isTea) {
            isTea = true
            val event = if (type == 2) "king_rank_show" else "gold_rank_show"
            TeaEventSender.sendEvent(
                event, mapOf(
                    "banke_id" to bankeId
                )
            )
        }
    }

    /**
     * After the patch check, this only hands off to the base class; the decoration and listeners
     * go away with the view.
     */
    override fun onDestroyView() {
        if (com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                11705
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
    }
}
