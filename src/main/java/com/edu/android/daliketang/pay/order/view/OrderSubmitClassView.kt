/*
 * Renders the course section of an order-submit screen: a list of class cards plus a price block
 * showing the total, the promotion discount, the coupon discount and the amount to pay. setModel
 * stores the order model, fills the RecyclerView and calls refreshPrices with no coupon.
 * applyCoupon and onCouponSelected re-run refreshPrices with a chosen coupon. refreshPrices gets
 * the promotion amount, then the coupon amount, subtracts both from the total and keeps the result
 * at zero or above, storing the raw value in the paid-price TextView's tag for getPaidPrice.
 * Results go out through three optional listeners, and the coupon row opens UsableCouponsActivity
 * through the fragment in fragment_container, so setFragmentManager must be called before that
 * click can do anything.
 */
package com.edu.android.daliketang.pay.order.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.common.utility.DimenUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.framwork.core.utils.ListUtils
import com.edu.android.common.recylcerview.RecyclerViewAdapter
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.adapter.OrderDetailClassAdapter
import com.edu.android.daliketang.pay.bean.Coupon
import com.edu.android.daliketang.pay.bean.ShowPromotion
import com.edu.android.daliketang.pay.order.activity.UsableCouponsActivity
import com.edu.android.daliketang.pay.order.model.OrderDetailClassModel
import com.edu.android.daliketang.pay.order.model.OrderSubmitModel
import com.edu.android.daliketang.pay.util.PriceFormatter
import com.edu.android.utils.ClickIntervalChecker

import java.util.ArrayList

import kotlin.math.max

import kotlinx.android.synthetic.main.pay_layout_order_submit_class.view.*

/**
 * 课程内容板块
 */
class OrderSubmitClassView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        RelativeLayout(context, attributeSet), CouponSelectorView.CouponSelectListener {

    // Receives forwarded coupon choices, including the null sent when the promotion hint is tapped
    // to drop the current coupon.
    private var couponSelectedListener: CouponSelectorView.CouponSelectListener ?= null
    // Told on each refresh with a positive promotion whether that promotion is applied (true) or
    // replaced by the hint (false).
    private var promotionListener: PromotionSelectListener ?= null
    private var adapter: RecyclerViewAdapter ?= null
    // Set only by setModel; until then bindClassList returns at once and refreshPrices treats the
    // total as 0.
    private var model: OrderSubmitModel ?= null
    // Read only by the coupon click handler; while it is null, that click is ignored.
    private var fragmentManager: FragmentManager ?= null

    // Receives the formatted paid amount at the end of every refreshPrices.
    private var realPayListener: RealPayListener ?= null

    companion object {
        /**
         * Passed to startActivityForResult for UsableCouponsActivity; the host activity can match
         * the result against getRequestCode().
         */
        private const val REQUEST_CODE_COUPON = 2050

        fun getRequestCode(): Int {
            return REQUEST_CODE_COUPON
        }
    }

    // Inflation must come first, because setupClassList reaches class_list through the inflated
    // children.
    init {
        inflateLayout(context)
        setupClassList()
    }


    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    private fun inflateLayout(context: Context) {
        // Passing this as the root attaches the layout's views directly under this RelativeLayout.
        RelativeLayout.inflate(context, R.layout.pay_layout_order_submit_class, this)
    }

    /**
     * 初始化列表
     */
    private fun setupClassList() {
        class_list.layoutManager = LinearLayoutManager(context)
        adapter = RecyclerViewAdapter()
        adapter?.registerBinder(OrderDetailClassAdapter(1034))
        class_list.adapter = adapter
    }

    /**
     * 更新订单信息
     */
    fun setModel(orderSubmitModel: OrderSubmitModel) {
        model = orderSubmitModel
        bindClassList()
        // Passing null means a new model always starts with no coupon shown, even if one was
        // applied before.
        refreshPrices(null)
    }

    private fun bindClassList() {
        // With no cards, the adapter keeps its previous list, which is empty on the first bind.
        if (CollectionUtils.isEmpty(model?.cards)) return
        val cards = model?.cards
        val list: ArrayList<OrderDetailClassModel> = arrayListOf()
        cards?.forEach {
            // hasExtra is true when the card has a non-empty references collection.
            val hasExtra = !CollectionUtils.isEmpty(it.references)
            list.add(
                OrderDetailClassModel(
                    false,
                    it,
                    it.orderInfo,
                    it.transferInfo,
                    hasExtra
                )
            )
        }
        adapter?.setItems(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 刷新多个价格
     */
    private fun refreshPrices(coupon: Coupon?) {
        // The total is read from the model's startTime field, and is 0 when there is no model.
        val totalPrice = model?.startTime ?: 0L
        tvTotalPriceInRmb.text = PriceFormatter.formatFenToYuan(totalPrice)
        val promotionPrice = updatePromotionPrice(coupon)
        val couponPrice = updateCouponPrice(coupon)
        // Example: total 10000, promotion 9000, coupon 2000 gives -1000, which max clamps to 0.
        val realPay = max(0L, totalPrice - couponPrice - promotionPrice)
        val realPayText = PriceFormatter.formatFenToYuan(realPay)
        tvPaidPriceInRmb.text = realPayText
        // The tag holds the unformatted Long, so getPaidPrice never has to parse the display text.
        tvPaidPriceInRmb.tag = realPay
        realPayListener?.onRealPayChange(realPayText)
    }

    /**
     * 实付价格
     */
    fun getPaidPrice(): Long {
        // Returns -1 until refreshPrices has run once; after that it parses the Long stored in the
        // tag.
        val realPayText = if (tvPaidPriceInRmb.tag == null) -1L else tvPaidPriceInRmb.tag.toString().toLong()
        return realPayText
    }

    /**
     * 刷新正常优惠价格
     */
    private fun updatePromotionPrice(coupon: Coupon?) : Long {
        try {
            // If loading the font fails, the exception is dropped and the text keeps its current
            // typeface.
            tvPromotionPriceInRmb.typeface = ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Exception) {
        }
        // Only the first entry of the promotions list is ever considered.
        val topPromotion = getTopPromotion(model?.promotions)
        val price = topPromotion?.second
        if (price != null && price > 0) {
            tvPromotionPriceWrapper.visibility = VISIBLE
            tvPromotionPrice.text = topPromotion?.first // 优惠类型名
            // A selected coupon with coworkRepurchase equal to 2 excludes the promotion: the row
            // turns into a tappable hint and the promotion adds 0. With no coupon, the comparison
            // is false and the promotion applies.
            val shouldHidePromotion = coupon?.coworkRepurchase == 2 // 是否需要隐藏
            if (shouldHidePromotion) { // 隐藏
                tvPromotionPriceInRmb.text = "点击享受此优惠"
                tvPromotionPriceInRmb.textSize = 12f
                tvPromotionPriceInRmb.setTextColor(Color.parseColor("#ff505050"))
                tvPromotionPriceInRmb.typeface = Typeface.DEFAULT
                tvPromotionPriceDollar.visibility = View.GONE
                tvPromotionPriceDollar.setTextColor(Color.parseColor("#ff505050"))
                tvPromotionPriceIcon.visibility = View.VISIBLE
                // Tapping recomputes prices with no coupon, which brings the promotion amount
                // back, then tells the outer listener that the coupon was cleared.
                tvPromotionPriceWrapper.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        refreshPrices(null)
                        couponSelectedListener?.onCouponSelected(null) // 酌情取消优惠卷
                    }
                })
                promotionListener?.onPromotionSelected(false)
                return 0
            } else {
                // This branch resets the size, dollar sign, icon and listener that the hint branch
                // changes, because the same views are reused on every refresh.
                val promotionPriceText = PriceFormatter.formatFenToYuan(price)
                val text = SpannableString(promotionPriceText)
                tvPromotionPriceInRmb.text = text
                tvPromotionPriceInRmb.textSize = 14f
                tvPromotionPriceInRmb.setTextColor(Color.parseColor("#FF505050"))
                tvPromotionPriceDollar.visibility = View.VISIBLE
                tvPromotionPriceDollar.setTextColor(Color.parseColor("#FF505050"))
                tvPromotionPriceIcon.visibility = View.GONE
                tvPromotionPriceWrapper.setOnClickListener(null)
                promotionListener?.onPromotionSelected(true)
                return price
            }
        } else {
            // A missing or zero promotion hides the row and returns 0 without calling
            // promotionListener.
            tvPromotionPriceWrapper.visibility = View.GONE
            return 0.toLong()
        }
    }

    /**
     * 刷新优惠券价格
     */
    private fun updateCouponPrice(coupon: Coupon?) : Long{
        // Padding is reset on each call because only the available-coupons branch adds padding.
        tvCouponPriceHolder.setPadding(0, 0, 0, 0)
        var couponPrice = 0L
        try {
            tvCouponPriceInRmb.typeface = ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Exception) {
        }
        if (coupon != null) { // 高亮选中优惠券
            try {
                // If the amount cannot be converted, couponPrice stays 0 and only a debug log is
                // written, so the coupon is shown and subtracted as 0.
                couponPrice = coupon.amount.toLong()
            } catch (e: Exception) {
                Logger.d(OrderSubmitClassView::class.java.simpleName, "parse coupon amount error!")
            }
            val couponPriceText = SpannableString(PriceFormatter.formatFenToYuan(couponPrice))
            tvCouponPriceInRmb.text = couponPriceText
            tvCouponPriceInRmb.setTextColor(Color.parseColor("#FF505050"))
            tvCouponPriceDollar.setTextColor(Color.parseColor("#FF505050"))
            tvCouponPriceInRmb.textSize = 12f
            tvCouponPriceIcon.visibility = View.GONE
            tvCouponPriceDollar.visibility = View.VISIBLE
            tvCouponPriceHolder.setBackgroundColor(Color.WHITE)
        } else { // 先确定有没有优惠券
            // With no coupon selected, the label shows how many coupons are available (for
            // example, 3 coupons give the text "3个可用"), or shows the no-coupon label when the list
            // is empty or missing.
            if (model?.couponResponse != null
                    && !ListUtils.isEmpty(model?.couponResponse?.availableCoupons)) { // 有券
                // 可用券
                tvCouponPriceInRmb.text = "${model?.couponResponse?.availableCoupons?.size}个可用"
                tvCouponPriceInRmb.setTextColor(Color.WHITE)
                tvCouponPriceInRmb.textSize = 12f
                tvCouponPriceIcon.visibility = View.VISIBLE
                tvCouponPriceDollar.visibility  = View.GONE
                // The default typeface overrides the font set above, so plain labels are not drawn
                // in the price font.
                tvCouponPriceInRmb.typeface = Typeface.DEFAULT
                tvCouponPriceHolder.setBackgroundResource(R.drawable.pay_coupon_usable_entry_bg)
                try {
                    tvCouponPriceHolder.setPadding(
                            DimenUtils.dpToPx(context, 3f).toInt(),
                            DimenUtils.dpToPx(context, 2f).toInt(),
                            DimenUtils.dpToPx(context, 5f).toInt(),
                            DimenUtils.dpToPx(context, 2f).toInt()
                    )
                } catch (e: Exception) {}
            } else {
                // 无优惠券
                tvCouponPriceInRmb.text = "无可用优惠券"
                tvCouponPriceInRmb.setTextColor(Color.parseColor("#ff505050"))
                tvCouponPriceInRmb.textSize = 12f
                tvCouponPriceInRmb.typeface = Typeface.DEFAULT
                tvCouponPriceIcon.visibility = View.GONE
                tvCouponPriceDollar.visibility = View.GONE
                tvCouponPriceHolder.setBackgroundColor(Color.WHITE)
            }
        }
        // The listener is replaced on every refresh, so it captures this call's coupon as the
        // preselected one.
        tvCouponPriceWrapper.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                // Repeated taps within the ClickIntervalChecker interval are ignored.
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                if (model?.couponResponse == null) return
                // The click goes on only if a fragment in fragment_container is attached to an
                // activity; the result is delivered to that activity.
                val containerFragment = fragmentManager?.findFragmentById(R.id.fragment_container)?: return
                if (containerFragment.activity == null) return
                val intent = Intent(context, UsableCouponsActivity::class.java)
                intent.putExtra("couponInfo", model?.couponResponse)
                intent.putExtra("selectedCoupon", coupon)
                // havePromotion reflects whether the promotion row is visible at the moment of the
                // click.
                intent.putExtra("havePromotion", tvPromotionPriceWrapper.visibility == View.VISIBLE)
                try {
                    containerFragment.activity!!.startActivityForResult(intent, getRequestCode())
                } catch (e: Exception) {}
            }

        })
        return couponPrice
    }

    /**
     * 外界选择后使用优惠券
     *
     * @param coupon    选择的优惠券
     */
    fun applyCoupon(coupon: Coupon?) {
        // Unlike onCouponSelected, this does not notify couponSelectedListener.
        refreshPrices(coupon)
    }

    /**
     * 获取补贴真实价格
     *
     * @return Pair<String, Long>
     *     first: 名称，
     *     second: 优惠金额
     */

    private fun getTopPromotion(promotions: List<ShowPromotion>?): Pair<String, Long> ?{
        if (ListUtils.isEmpty(promotions)) return null
        // The !! comes only after the emptiness check has returned early for a null or empty list.
        val targetPromotion = promotions!![0]
        return Pair(targetPromotion.name, targetPromotion.price)
    }

    // Prices are refreshed before the choice is forwarded, so listeners see the updated amounts.
    override fun onCouponSelected(coupon: Coupon?) {
        refreshPrices(coupon)
        couponSelectedListener?.onCouponSelected(coupon)
    }

    fun setOnCouponSelectedListener(listener: CouponSelectorView.CouponSelectListener) {
        couponSelectedListener = listener
    }

    fun setOnPromotionSelectedListener(promotionSelectListener: PromotionSelectListener) {
        promotionListener = promotionSelectListener
    }

    fun setOnRealPayListener(listener: RealPayListener) {
        realPayListener = listener
    }

    // Implemented by the host to learn whether the promotion discount is counted.
    public interface PromotionSelectListener {
        fun onPromotionSelected(available: Boolean)
    }

    // Receives the paid amount as formatted text, not as a number.
    public interface RealPayListener {
        fun onRealPayChange(pay: String)
    }
}
