/*
 * Drives an order-submit screen. It reads checkout data and entry extras from the hosting
 * activity's intent, fetches the address list, and binds the order, address and policy views. It
 * then validates input and creates the order through PayUtils with the chosen coupon. release()
 * has to run first, because it fills checkoutResponse, whereTo and marketChannel, which later
 * steps read; it ends by calling loadAddressList, whose success and failure callbacks both bind
 * the views. loadData is the submit entry: its network, required-field and coupon gates guard
 * refreshPrice, which leads to a success page after payment or to the order detail route after a
 * failure. Analytics events merge pre-order params that are parsed from the intent and cached.
 */
package com.edu.android.daliketang.pay.order.presenter

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.bytedance.common.utility.m
import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.w
import com.bytedance.router.h
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.CourseDepend
import com.edu.android.common.module.depend.MineDepend
import com.edu.android.common.mvp.BasePresenter
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.address.bean.response.AddressListResponse
import com.edu.android.daliketang.pay.bean.AddressInfo
import com.edu.android.daliketang.pay.bean.Coupon
import com.edu.android.daliketang.pay.bean.OrderDetail
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse
import com.edu.android.daliketang.pay.bean.response.CreateConfirmOrderResponse
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse
import com.edu.android.daliketang.pay.net.request.BankeCoupon
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest
import com.edu.android.daliketang.pay.order.mvp.PayOrderContract
import com.edu.android.daliketang.pay.order.mvp.PayOrderModel
import com.edu.android.daliketang.pay.order.model.OrderSubmitModel
import com.edu.android.daliketang.pay.order.view.OrderSubmitClassView
import com.edu.android.daliketang.pay.util.PayUtils
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.network.exception.ApiServerException
import com.edu.android.settings.SettingsConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class OrderSubmitPresenter : BasePresenter<PayOrderContract.View2, PayOrderContract.Model>(), PayOrderContract.Presenter {

    // --- Input params from CheckoutProductResponse --------------------------------------------
    private var checkoutResponse: CheckoutProductResponse? = null
    /**
     * Starts as the checkout response's address and is replaced by the first fetched address, or
     * by the picker result for request code 2046; an empty name means no address.
     */
    private var addressInfo: AddressInfo? = null

    /**
     * Read from SettingsConfig in bindPolicy2: value 1 pre-sets the policy checkbox to unchecked,
     * 2 to checked, and any other value leaves it untouched.
     */
    private var policyType = 0

    /**
     * Set only from the coupon picker result; while null, buildBankeCoupon returns null and
     * loadData may prompt with the coupon dialog.
     */
    private var selectedCoupon: Coupon? = null
    /**
     * Built in release from the checkout response's coupon lists; stays null if that construction
     * throws.
     */
    private var couponAllResponse: CouponAllResponse? = null

    // 本地维护的协议勾选状态
    private var policyAgreed: Boolean = false

    private var confirmOrderResponse: CreateConfirmOrderResponse? = null

    /**
     * Cache for getPreOrderParams; stays null when the intent string is absent or the JSON is
     * malformed.
     */
    private var preOrderParams: Map<String, Any>? = null
    private var addressCall: b_2<AddressListResponse>? = null
    /**
     * Entry value from where_to_key, default 0. It goes to every PayUtils call; 1 changes the
     * sold-out navigation and 3 makes a paid order just finish the screen.
     */
    private var whereTo = 0
    private val loadingCode = 1024 * 10
    private val errorCode = 1024 * 11
    /**
     * Set only when payment fails; it keys the stored policy choice, and that key is removed after
     * a later successful pre-course load.
     */
    private var orderId = ""
    /**
     * Read from the market_channel extra and copied into each create-order request.
     */
    private var marketChannel = ""

    override fun createModel(): PayOrderContract.Model? {
        return PayOrderModel()
    }

    fun loadAddressList() {
        val view = getView()
        view?.showLoading()
        val m = getModel()
        // Passes 0 and Int.MAX_VALUE as Long; without a model addressCall stays null, neither
        // callback runs, and the views are not bound.
        addressCall = m?.let {
            it.fetchAddressList2(0, Int.MAX_VALUE.toLong())
        }
        addressCall?.a(object : e<AddressListResponse> {
            override fun a(call: b_2<AddressListResponse>, response: w<AddressListResponse>) {
                if (response.d() && response.e() != null) {
                    val addressListResponse = response.e()
                    // When this check on addressModels passes, the first entry replaces the
                    // checkout address; otherwise the checkout address is kept.
                    if (!com.bytedance.common.utility.collection.b.a(addressListResponse!!.addressModels)) {
                        addressInfo = addressListResponse.addressModels[0]
                    }
                }
                bindOrderViews()
                getView()?.dismissLoading()
            }

            override fun a(
                call: b_2<AddressListResponse>,
                t: Throwable
            ) {
                // The failure path still binds the views, using the address taken from the
                // checkout response.
                bindOrderViews()
                getView()?.dismissLoading()
            }
        })
    }

    /**
     * Reads the checkout response Parcelable, then where_to_key and market_channel only when the
     * extras contain them; any exception while reading keeps the defaults 0 and empty string.
     */
    override fun release() {
        val view = getView()
        checkoutResponse = view?.getActivity()?.intent?.getParcelableExtra("checkout_product_param_key")
        if (getView() != null) {
            val bundle = getView()?.getActivity()?.intent?.extras
            if (bundle != null && bundle.containsKey("where_to_key")) {
                try {
                    whereTo = getView()!!.getActivity()!!
                        .intent!!.getIntExtra(
                            "where_to_key",
                            0
                        )
                } catch (e: Exception) {
                }
            }
        }
        if (getView() != null) {
            val bundle = getView()?.getActivity()?.intent?.extras
            if (bundle != null && bundle.containsKey("market_channel")) {
                try {
                    marketChannel =
                        getView()!!.getActivity()!!.intent!!.getStringExtra("market_channel")
                } catch (e: Exception) {
                }

            }
        }

        // Without checkout data the screen shows a toast and finishes its activity, and no address
        // request is made.
        if (checkoutResponse == null) {
            val toastView = getView()
            toastView?.showToast("参数错误")
            val finishView = getView()
            if (finishView != null) {
                val activity = finishView.getActivity()
                activity?.finish()
            }
            return
        }

        // 初始化数据
        addressInfo = checkoutResponse?.addressInfo
        // An exception here, such as from the non-null assertion, leaves couponAllResponse null,
        // so loadData never prompts for a coupon.
        try {
            val availableCoupons = checkoutResponse?.availableCoupons
            val unavailableCoupons = checkoutResponse?.unavailableCoupons
            val hasExpired = checkoutResponse!!.isHasExpiredCoupons
            couponAllResponse = CouponAllResponse(availableCoupons, unavailableCoupons, hasExpired)
        } catch (e: Exception) {
        }

        // Views are bound only from the address callbacks, so they appear after this request
        // completes.
        loadAddressList()
    }

    /**
     * Runs once per completed address request, so the enter_order_page event goes out each time;
     * order data is bound before the address and policy sections.
     */
    private fun bindOrderViews() {
        trackEnterPage("enter_order_page")
        bindOrderModel()
        bindAddress2()

        bindPolicy2()
    }

    private fun bindOrderModel() {
        // 3. 绑定订单数据
        val model = OrderSubmitModel()
        model.cards = checkoutResponse?.cards
        model.startTime = checkoutResponse?.totalPrice ?: 0L  // 总价
        model.endTime = checkoutResponse?.payPrice ?: 0L      // 实际支付价格
        model.couponResponse = couponAllResponse
        model.promotions = checkoutResponse?.promotions
        getView()?.bindClass(model)
    }

    private fun bindAddress2() {
        // The address section is bound only when some card has references; otherwise neither the
        // chooser nor an address is shown.
        if (isAddressRequired()) {
            if (isAddressEmpty()) {
                getView()?.bindChooseAddress()
            } else {
                getView()?.bindAddress(addressInfo!!)
            }
        }
    }

    private fun bindPolicy2() {
        policyType = SettingsConfig.getOrderPolicyStatus()
        getView()?.bindPolicy(policyType)

        when (policyType) {
            1 -> getView()?.selectPolicy(false)
            2 -> getView()?.selectPolicy(true)
        }
    }

    /**
     * Example: "abcdefgh" (8 chars) becomes "abcdef..."; a 6-char text is returned unchanged; null
     * or empty gives "".
     */
    override fun resolveText(text: String?): String {
        return if (text.isNullOrEmpty()) {
            ""
        } else if (text.length > 6) {
            "${text.substring(0, 6)}..."
        } else {
            text
        }
    }

    private fun isAddressEmpty(): Boolean {
        return addressInfo?.name.isNullOrEmpty()
    }

    fun isAddressRequired(): Boolean {
        return hasMaterialCards()
    }

    /**
     * Returns true at the first card with a non-empty references collection and false for null or
     * empty cards; example: cards A (no refs) and B (2 refs) give true once B is checked.
     */
    fun hasMaterialCards(): Boolean {
        val cards = checkoutResponse?.cards
        if (CollectionUtils.isEmpty(cards)) {
            return false
        }
        var hasReferences = false
        for (card in cards!!) {
            if (!CollectionUtils.isEmpty(card.references)) {
                hasReferences = true
                break
            }
        }
        return hasReferences
    }

    override fun getPolicyType(): Int {
        return whereTo
    }

    /**
     * Stores the checkbox state under orderId, using 2 for checked and 1 for unchecked, the same
     * codes bindPolicy2 maps to selected; nothing is stored if an argument is null, the policy is
     * not VISIBLE, or orderId is empty.
     */
    fun updatePolicyStatus(coursePolicyVisiable: Int?, status: Boolean?) {
        if (coursePolicyVisiable == null || status == null) {
            return
        }
        if (coursePolicyVisiable == View.VISIBLE && !TextUtils.isEmpty(orderId)) {
            PreferenceStore.setUserInt(getView()?.getContext(), orderId, if (status) 2 else 1)
        }
    }

    /**
     * Request code 2046 stores the returned address, sends select_address and rebinds only the
     * address section; the coupon request stores the result, which may be null, and forwards it to
     * the view.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 2046) {
            addressInfo = data?.getParcelableExtra("address_param_key")
            setPayToken("select_address")
            bindAddress2()
        } else if (resultCode == Activity.RESULT_OK && requestCode == OrderSubmitClassView.getRequestCode()) {
            selectedCoupon = data?.getParcelableExtra("result")
            getView()?.onCouponSelectedReceiver(selectedCoupon)
        }
    }

    override fun setPolicySelected(selected: Boolean) {
        this.policyAgreed = selected
    }

    /**
     * Gates run in order: step report, network, required fields, coupon prompt. A failing gate
     * returns before refreshPrice, so no order is created.
     */
    override fun loadData() {
        PayUtils.reportPayStep(1103, whereTo)
        // 检查网络
        if (!NetHelper.checkNetwork(true)) {
            PayUtils.reportPayStep(1104, whereTo)
            return
        }
        // 提交前校验必填信息
        if (!validateSubmit()) {
            return
        }

        // 检查优惠券(有可用券,并且没选择)
        if (!isFreePayment() && couponAllResponse != null
            && !CollectionUtils.isEmpty(couponAllResponse!!.availableCoupons) && selectedCoupon == null) {

            TeaEventSender.sendEvent("toast_have_valid_coupon")
            getView()?.showCouponDialog()
            return
        }
        refreshPrice()
    }

    /**
     * 创建订单并发起支付
     */
    override fun refreshPrice() {
        // Loading stays visible until one of the PayUtils callbacks dismisses it.
        getView()?.showLoading()

        val request = CreateConfirmOrderRequest()

        // 添加学生信息
        request.userInfo = getView()?.getStudentInformation()

        // 构建地址信息
        if (isAddressRequired()) {
            request.addressInfo = addressInfo
        }
        // 构建商品列表
        request.products = checkoutResponse?.products
        // 构建优惠券; 协同复购优惠券(coworkRepurchase == 2)需要清空商品活动
        val coupon = buildBankeCoupon()
        if (selectedCoupon?.coworkRepurchase == 2) {
            // A null product list or promotion throws here and is swallowed, leaving the request
            // as built so far.
            try {
                for (tradeProductV1 in request.products!!) {
                    tradeProductV1.promotion.clear()
                }
            } catch (ignored: Exception) {
            }
        }
        // The coupon list holds at most one entry and is empty when no coupon was built.
        val couponList = ArrayList<BankeCoupon>()
        if (coupon != null) {
            couponList.add(coupon)
        }
        request.coupons = couponList
        request.marketChannel = marketChannel

        PayUtils.reportPayStep(1109, whereTo)
        // Every callback dismisses loading; success continues with loadPreCourse using the
        // returned order id.
        PayUtils.createOrderAndPay(getView()?.getActivity(), request, whereTo, object : PayUtils.PayCallback {
            override fun onPaySuccess(result: TTCJPayResult?, orderDetail: OrderDetail?) {
                getView()?.dismissLoading()
                loadPreCourse(orderDetail?.orderId)
            }

            override fun onResponse() {
                getView()?.dismissLoading()
            }

            override fun onPayFailed(result: TTCJPayResult?, orderDetail: OrderDetail?) {
                getView()?.dismissLoading()
                trackPayResult("fail")
                // Keeps the failed order's id so the policy checkbox state below is stored under
                // it.
                orderId = if (orderDetail == null) "" else orderDetail.orderId
                if (getView() != null) {
                    updatePolicyStatus(if (getView() == null) null else (if (!getView()!!.policyVisible()) View.GONE else View.VISIBLE), getView()?.policyStatus())
                }
                // Opens the order detail route with whereTo and the order id; this screen finishes
                // after 1000 ms if an activity is still attached.
                h.a(BaseApplication.appContext, "//pay/order/detail")
                    .a("where_to_key", whereTo)
                    .a("order_param_key", orderDetail?.orderId)
                    .a()
                if (getView() != null) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            if (getView()?.getActivity() != null) {
                                getView()?.getActivity()?.finish()
                            }
                        }
                    }, 1000)
                }
            }

            override fun onPayError(e: Throwable?) {
                getView()?.dismissLoading()
                if (e is ApiServerException) {
                    // Error 10001 shows the sold-out toast and closes after 500 ms; with whereTo 1
                    // and more than 2 activities on the stack, finishActivities(2) is called
                    // instead of finishing only this activity.
                    if (e.errNo == 10001) {
                        if (getView() != null) {
                            getView()?.showToast("课程已售罄，看看其他课程吧~")
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    if (whereTo == 1) {
                                        val activityCount = ActivityStack.getActivities()
                                        if (activityCount != null && activityCount.size > 2) {
                                            ActivityStack.finishActivities(2)
                                        } else {
                                            getView()?.getActivity()?.finish()
                                        }
                                    } else {
                                        getView()?.getActivity()?.finish()
                                    }
                                }
                            }, 500L)
                        }
                    } else {
                        if (getView() != null) {
                            // Any other server error shows the server's message, or the generic
                            // retry text when the message is null.
                            getView()?.showToast(if (e.message != null) e.message!! else "下单失败，稍后重试")
                        }
                    }
                } else {
                    getView()?.showToast("下单失败，稍后重试")
                }
            }
        })
    }

    /**
     * 构建优惠券
     */
    private fun buildBankeCoupon(): BankeCoupon? {
        // Returns null without a selected coupon or cards; otherwise pairs the coupon id with
        // every card's bankeId in card order, e.g. coupon C and cards 11 and 22 give
        // BankeCoupon(C, [11, 22]).
        if (selectedCoupon == null || checkoutResponse?.cards == null || checkoutResponse?.cards?.size == 0) {
            return null
        } else {
            val bankeIds = ArrayList<String>()
            for (card in checkoutResponse?.cards!!) {
                bankeIds.add(card.bankeId)
            }
            return BankeCoupon(selectedCoupon?.couponId, bankeIds.toTypedArray())
        }
    }

    /**
     * 检查有效性
     */
    private fun validateSubmit(): Boolean {
        // Checks stop at the first failure, each with its own toast; with no view attached, the
        // student and policy checks are skipped but the address check still applies.
        if (getView() != null && !getView()!!.isStudentInformationNotEmpty()) {
            getView()?.showToast("请输入必填信息")
            return false
        }
        if (isAddressRequired() && isAddressEmpty()) {
            trackPayResult("address_null")
            val view = getView()
            view?.showToast("请填写地址")
            PayUtils.reportPayStep(1106, whereTo)
            return false
        }
        if (getView() != null && getView()!!.policyVisible() && !getView()!!.policyStatus()) {
            val view = getView()
            view?.showToast("请先勾选同意下方协议")
            PayUtils.reportPayStep(1107, whereTo)
            return false
        }
        return true
    }

    /**
     * 是否免费
     */
    private fun isFreePayment(): Boolean {
        val view = getView()
        // Uses the price reported by the view; without a view the order counts as not free.
        return view != null && view.getRealPayPrice() == 0L
    }

    /**
     * Runs after a successful payment: it fetches pre-course data with an empty first argument and
     * the order id, handles the result on the main thread and registers the disposable on the
     * model.
     */
    private fun loadPreCourse(orderId: String?) {
        val view = getView()
        view?.showLoading()
        val m = getModel()
        m?.let {
            val disposable: Disposable? = getModel()?.fetchPreCourse("", orderId)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<PreCourseResponse> {
                    @Throws(Exception::class)
                    override fun accept(result: PreCourseResponse) {
                        getView()?.dismissLoading()
                        if (getView() != null) {
                            // 支付成功后删除缓存的协议勾选状态
                            if (!TextUtils.isEmpty(this@OrderSubmitPresenter.orderId)) {
                                try {
                                    PreferenceStore.removeUserKey(getView()?.getContext(), this@OrderSubmitPresenter.orderId)
                                } catch (ignored: Exception) {
                                }
                            }
                            val courseDepend: CourseDepend? = ModuleLocator.getInstance(CourseDepend::class.java)
                            var participateGraduation = false
                            val cards = checkoutResponse?.cards
                            // Reports every purchased bankeId to the course module; any card of
                            // type 2 also triggers a mine-center fetch with true and 2000L.
                            if (courseDepend != null && !CollectionUtils.isEmpty(cards)) {
                                val bankeIds = ArrayList<String>()
                                for (card in cards!!) {
                                    bankeIds.add(card.bankeId)
                                    if (card.cardType == 2 && !participateGraduation) {
                                        participateGraduation = true
                                    }
                                }
                                courseDepend.onCoursePurchased(*bankeIds.toTypedArray<String>())
                            }
                            // 刷新个人中心
                            if (participateGraduation) {
                                val mineDepend: MineDepend? = ModuleLocator.getInstance(MineDepend::class.java)
                                mineDepend?.fetchMineCenter(true, 2000L)
                            }
                            trackPayResult("done")
                            // 跳转支付成功页面
                            if (whereTo == 3) {
                                // With whereTo 3 the screen simply finishes; otherwise the success
                                // route gets the result under PreCourseResponse's simple class
                                // name plus the order id.
                                getView()?.getActivity()?.finish()
                            } else {
                                h.a(BaseApplication.appContext, "//pay/order/succ")
                                    .a(PreCourseResponse::class.java.simpleName, result as Parcelable)
                                    .a("order_id", orderId)
                                    .a()
                            }
                            if (getView() != null) {
                                // After 1000 ms, if an activity remains, courses are refreshed
                                // through the graph cast to CourseProvider2 and the activity
                                // finishes.
                                Handler().postDelayed(object : Runnable {
                                    override fun run() {
                                        if (getView()?.getActivity() != null) {
                                            (GraphHolder.getGraph() as CourseProvider2).getCourseHost().refreshCourses()
                                            getView()?.getActivity()?.finish()
                                        }
                                    }
                                }, 1000)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        // A failed pre-course fetch after payment sends a fail event and shows the
                        // pay-fail dialog.
                        getView()?.dismissLoading()
                        trackPayResult("fail")
                        if (getView() != null) {
                            getView()?.showPayFailDialog()
                        }
                    }
                })
            it.addDisposable(disposable)
        }
    }

    /**
     * 打点
     */
    private fun trackPayResult(result: String) {
        // Pre-order params are merged first, so the fixed keys order_id, result, is_material and
        // position override params with the same names.
        val hashMap = HashMap<String, Any?>()
        val preOrderParams = getPreOrderParams()
        if (preOrderParams != null) {
            hashMap.putAll(preOrderParams)
        }
        val orderId = confirmOrderResponse?.orderInfo?.orderId
        hashMap["order_id"] = orderId
        hashMap["result"] = result
        hashMap["is_material"] = if (hasMaterialCards()) "yes" else "no"
        hashMap["position"] = "pay_page"
        TeaEventSender.sendEvent("click_pay", hashMap)
    }

    /**
     * Returns the cached map if present; parses the intent string only when the m.a check on it is
     * false; malformed JSON prints the stack trace and returns null, so the next call parses
     * again.
     */
    private fun getPreOrderParams(): Map<String, Any>? {
        if (preOrderParams != null) return preOrderParams
        val preOrderParamsStr = getView()?.getActivity()?.intent?.getStringExtra("pre_order_param_tea_event_key")
        if (!m.a(preOrderParamsStr)) {
            val gson = Gson()
            try {
                preOrderParams = gson.fromJson(preOrderParamsStr, Map::class.java) as Map<String, Any>
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return preOrderParams
        }
        return null
    }

    /**
     * 打点
     */
    override fun setPayToken(eventName: String) {
        // Sends eventName with the pre-order params plus order_id; handleActivityResult uses it
        // with select_address.
        val hashMap = HashMap<String, Any?>()
        val preOrderParams = getPreOrderParams()
        if (preOrderParams != null) {
            hashMap.putAll(preOrderParams)
        }
        val orderId = confirmOrderResponse?.orderInfo?.orderId
        hashMap["order_id"] = orderId
        TeaEventSender.sendEvent(eventName, hashMap)
    }

    /**
     * 打点进入页面
     */
    private fun trackEnterPage(eventName: String) {
        // Adds is_material after the params, so it overrides a same-named param.
        val hashMap = HashMap<String, Any>()
        val preOrderParams = getPreOrderParams()
        if (preOrderParams != null) {
            hashMap.putAll(preOrderParams)
        }
        hashMap["is_material"] = if (hasMaterialCards()) "yes" else "no"
        TeaEventSender.sendEvent(eventName, hashMap)
    }

    override fun submitOrder() {
        // Sends enter_address_manage with fixed enter_from and enter_from_detail values.
        val hashMap = HashMap<String, Any>()
        hashMap["enter_from"] = "order"
        hashMap["enter_from_detail"] = "order_submit"
        TeaEventSender.sendEvent("enter_address_manage", hashMap)
    }

    override fun detach() {
        // Calls e() on the pending address request before the base detach, if one was made.
        addressCall?.e()
        super.detach()
    }
}
