/*
 * Drives the order-submission screen as the view side of a presenter contract: it lays out a title
 * bar whose background fades in on scroll, shows the course, address, policy and identity sections
 * when the presenter calls its bind methods, and hands user actions back to the presenter. The
 * presenter is created in initData, and every presenter call goes through a nullable reference, so
 * a call made while it is null does nothing. Child views report price, promotion and coupon
 * changes through listener interfaces this fragment implements and registers in bindClass. Results
 * from the address activities come back through onActivityResult to the presenter.
 */
package com.edu.android.daliketang.pay.order.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bytedance.common.utility.ToastUtils
import com.bytedance.framwork.core.util.CollectionUtils
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.settings.SettingsConfig
import com.edu.android.daliketang.address.activity.AddOrEditAddressActivity
import com.edu.android.daliketang.address.activity.ChooseAddressActivity
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.base.BasePayFragment
import com.edu.android.daliketang.pay.bean.AddressInfo
import com.edu.android.daliketang.pay.bean.Coupon
import com.edu.android.daliketang.pay.bean.DoudouhuRequiredUserInfo
import com.edu.android.daliketang.pay.order.mvp.PayOrderContract
import com.edu.android.daliketang.pay.order.model.OrderSubmitModel
import com.edu.android.daliketang.pay.order.presenter.OrderSubmitPresenter
import com.edu.android.daliketang.pay.order.view.CouponSelectorView
import com.edu.android.daliketang.pay.order.view.IdentityInformationView
import com.edu.android.daliketang.pay.order.view.OrderSubmitClassView
import com.edu.android.daliketang.pay.order.view.PolicyView
import com.edu.android.daliketang.pay.util.PayUtils
import com.edu.android.utils.ClickIntervalChecker

class OrderSubmitFragment : BasePayFragment(), NestedScrollView.OnScrollChangeListener,
    PayOrderContract.View2, OrderSubmitClassView.RealPayListener,
    OrderSubmitClassView.PromotionSelectListener, CouponSelectorView.CouponSelectListener {
    /**
     * Scroll distance in pixels at which the title bar background is fully opaque; the scroll
     * listener is registered only after initView sets it, so onScrollChange never divides by its
     * initial zero.
     */
    private var maxScrollHeight: Float = 0F
    private var presenter: PayOrderContract.Presenter?= null
    /**
     * Holds the failure dialog only while it is showing; showPayFailDialog uses it as a guard, and
     * the dialog's button clears it.
     */
    private var commonDialog: CommonDialog?= null
    override fun getContentResId(): Int = R.layout.pay_fragment_order_to_submit

    override fun initView() {
        maxScrollHeight = ToastUtils.dp2px(context, 297F)
        // Shift the title container down by the status-bar height, and pad the title background by
        // the same amount so the background still reaches the top edge.
        val top = ToastUtils.statusBarHeight(context)
        val titleBarLayout: FrameLayout = requireView().findViewById(R.id.titleContainer)
        val lp = titleBarLayout.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = top
        requireView().findViewById<FrameLayout>(R.id.titleContainer).layoutParams = lp
        requireView().findViewById<FrameLayout>(R.id.titleBarBg).setPadding(
            0,
            top,
            0,
            0
        )
        // keep the identity form below the status bar and the 44dp title bar
        val height = top + ToastUtils.dp2px(context, 44F).toInt()
        // For example, a 72 px status bar plus 44dp at density 3 (132 px) gives 204 px of top
        // padding.
        requireView().findViewById<IdentityInformationView>(R.id.identityInformationView).setPadding(
            0,
            height,
            0,
            0
        )
        requireView().findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(this)
        requireView().findViewById<ImageView>(R.id.order_submit_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                activity?.onBackPressed()
            }

        })
        requireView().findViewById<TextView>(R.id.tvToPay).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are ignored while ClickIntervalChecker.isIntervalElapsed() is false; the
                // same check guards both address clicks.
                if (!ClickIntervalChecker.isIntervalElapsed()) return
                presenter?.loadData()
            }
        })
    }

    /**
     * alpha = min(scrollY, maxScrollHeight) / maxScrollHeight, so it rises linearly from 0 at the
     * top and clamps at 1. With maxScrollHeight at 891 px, scrollY 445 gives about 0.5, and any
     * scrollY of 891 or more gives 1.
     */
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // fade the title bar background in as the content scrolls up
        requireView().findViewById<FrameLayout>(R.id.titleBarBg).alpha =
            Math.min(scrollY.toFloat(), maxScrollHeight) / maxScrollHeight
    }

    /**
     * Dismisses any loading view from the base class, then creates the presenter and attaches this
     * fragment as its view.
     */
    override fun initData(savedInstanceState: Bundle?) {
        dismissLoadingView()
        presenter = OrderSubmitPresenter()
        presenter?.attachView(this)
        presenter?.release()
    }


    /**
     * Results from the address activities started with request code 2046 arrive here and are
     * passed on unchanged to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called by the class view when the payable amount changes; the isAdded and isDestroyed check
     * drops updates that arrive once the fragment is gone, where requireView would throw.
     */
    override fun onRealPayChange(pay: String) {
        if (!isAdded || isDestroyed) return
        requireView().findViewById<TextView>(R.id.tvPrice).text = pay
    }

    /**
     * Returns without showing anything when model.cards is empty, so the container stays as the
     * layout left it and the pay button is not enabled. Otherwise it sets the listeners and the
     * fragment manager before setModel, so a callback raised during setModel already has a
     * receiver, and it enables the pay button last.
     */
    override fun bindClass(model: OrderSubmitModel) {
        if (CollectionUtils.isEmpty(model.cards)) return
        requireView().findViewById<LinearLayout>(R.id.orderSubmitContainer).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.tvPrice).text =
            model.endTime.toString()
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).setVisibility(View.VISIBLE)
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).setOnCouponSelectedListener(
            this
        )
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).setOnPromotionSelectedListener(this)
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).setOnRealPayListener(this)
        requireView().findViewById<OrderSubmitClassView>(R.id.classView)
            .setFragmentManager(fragmentManager)
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).setModel(model)
        requireView().findViewById<TextView>(R.id.tvToPay).isEnabled = true
    }

    /**
     * Reads the paid price from the class view at call time rather than caching it.
     */
    override fun getRealPayPrice(): Long {
        return requireView().findViewById<OrderSubmitClassView>(R.id.classView).getPaidPrice()
    }


    /**
     * Forwarded to the presenter as the policy selection flag.
     */
    override fun onPromotionSelected(promotionActivityOpen: Boolean) {
        presenter?.setPolicySelected(promotionActivityOpen)
    }

    /**
     * Used when there is no address: hides the address card and shows the choose-address entry,
     * whose click opens the add/edit address activity.
     */
    override fun bindChooseAddress() {
        requireView().findViewById<View>(R.id.addressContainer).visibility = View.GONE
        requireView().findViewById<View>(R.id.chooseAddress).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.chooseAddress)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    presenter?.setPayToken("select_address")
                    val intent = Intent(mActivity, AddOrEditAddressActivity::class.java)
                    intent.putExtra("address_param_mode_key", true)
                    intent.putExtra("enter_from", "order")
                    // Started through the hosting activity with request code 2046, so the result
                    // is delivered to that activity's onActivityResult first; with no activity the
                    // launch is skipped.
                    viewActivity?.startActivityForResult(
                        intent,
                        2046
                    )
                }

            })
    }

    /**
     * Reverse of bindChooseAddress: shows the filled address card. The name comes from
     * presenter.resolveText, so with no presenter the field is set to null. Tapping the card opens
     * the address chooser with the same extras and request code 2046.
     */
    override fun bindAddress(addressInfo: AddressInfo) {
        requireView().findViewById<View>(R.id.chooseAddress).visibility = View.GONE
        requireView().findViewById<View>(R.id.addressContainer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.name).text =
            presenter?.resolveText(addressInfo.name)
        requireView().findViewById<TextView>(R.id.phone).text = addressInfo.phone
        requireView().findViewById<TextView>(R.id.address).text = addressInfo.fullAddress
        requireView().findViewById<View>(R.id.addressContainer)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!ClickIntervalChecker.isIntervalElapsed()) return
                    presenter?.submitOrder()
                    val intent = Intent(mActivity, ChooseAddressActivity::class.java)
                    intent.putExtra("address_param_mode_key", true)
                    intent.putExtra("enter_from", "order")
                    viewActivity?.startActivityForResult(
                        intent,
                        2046
                    )
                }

            })
    }

    /**
     * Any non-zero policyType shows the policy view and 0 hides it; the type is passed to the view
     * in both cases.
     */
    override fun bindPolicy(policyType: Int) {
        if (policyType != 0) {
            requireView().findViewById<PolicyView>(R.id.policyView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<PolicyView>(R.id.policyView).visibility = View.GONE
        }
        requireView().findViewById<PolicyView>(R.id.policyView).setPolicyType(policyType)
    }

    override fun selectPolicy(hasSelect: Boolean) {
        requireView().findViewById<PolicyView>(R.id.policyView).isSelected = hasSelect
    }

    /**
     * Both this and policyVisible read the policy view's live state on each call, so they reflect
     * the user's latest toggle.
     */
    override fun policyStatus(): Boolean {
        return requireView().findViewById<PolicyView>(R.id.policyView).isSelected
    }

    override fun policyVisible(): Boolean {
        return requireView().findViewById<PolicyView>(R.id.policyView)
            .getVisibility() == View.VISIBLE
    }

    /**
     * Does nothing if the policy view is hidden or already selected. Otherwise it sends the
     * app_auth_buy_agreement event with the type as a string and marks the view selected, so the
     * event is sent once for each change from unselected to selected made here.
     */
    fun onPolicyClick(policyType: Int) {
        if (requireView().findViewById<PolicyView>(R.id.policyView)
                .getVisibility() != View.VISIBLE ||
            requireView().findViewById<PolicyView>(R.id.policyView).isSelected
        ) return
        val paramMap: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        paramMap["type"] = policyType.toString()
        TeaEventSender.sendEvent("app_auth_buy_agreement", paramMap)
        requireView().findViewById<PolicyView>(R.id.policyView).isSelected = true
    }


    override fun onCouponSelected(coupon: Coupon?) {
    }

    /**
     * Coupon choices from the selector go straight to the class view; a null coupon is passed on
     * unchanged.
     */
    override fun onCouponSelectedReceiver(coupon: Coupon?) {
        requireView().findViewById<OrderSubmitClassView>(R.id.classView).applyCoupon(coupon)
    }

    /**
     * Builds a new dialog on every call, with no duplicate guard like the one in
     * showPayFailDialog. The left button dismisses the dialog and asks the presenter to refresh
     * the price; the right one reports step 1108 with the presenter's policy type, skipped when
     * there is no presenter, and then dismisses.
     */
    override fun showCouponDialog() {
        val dialog: CommonDialog = CommonDialog()
        dialog.setDialogType(2)
            .setLeftBtnText("继续支付")
            .setRightBtnText("使用优惠券")
            .setTitle("有可用优惠券，是否使用")
            .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    dialog.dismiss()
                    presenter?.refreshPrice()
                }

                override fun onRightClick() {
                    presenter?.let { PayUtils.reportPayStep(1108, it.getPolicyType()) }
                    dialog.dismiss()
                }
            }).show(fragmentManager)
    }


    /**
     * Nullable accessors used by the click handlers and showToast; they return null once the
     * fragment is detached from its activity.
     */
    val viewContext: Context?
        get() = context

    val viewActivity: Activity?
        get() = activity

    override fun showLoading() {
        showLoadingView()
    }

    override fun dismissLoading() {
        dismissLoadingView()
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(viewContext, msg)
    }

    override fun showPayFailDialog() {
        // While the dialog is open, later calls return here, so repeated failures do not
        // stack dialogs.
        if (commonDialog != null) return
        commonDialog = CommonDialog()
        commonDialog?.setDialogType(1)?.setSingleBtnText("我知道了")
            ?.setContent("支付出现异常，请拨打客服电话" + SettingsConfig.getServiceTel() + "解决")
            ?.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                // Clearing the field after dismissing lets the next failure show a dialog again.
                override fun onSingleClick() {
                    commonDialog?.dismiss()
                    commonDialog = null
                }
            })?.show(fragmentManager)
    }

    /**
     * The result comes from the identity view's isInputValid.
     */
    override fun isStudentInformationNotEmpty(): Boolean {
        return requireView().findViewById<IdentityInformationView>(R.id.identityInformationView)
            .isInputValid()
    }

    /**
     * Builds a fresh DoudouhuRequiredUserInfo from the identity view's current inputs on each
     * call; nothing is cached.
     */
    override fun getStudentInformation(): DoudouhuRequiredUserInfo {
        val userInfo = DoudouhuRequiredUserInfo()
        userInfo.userIdCard = requireView().findViewById<IdentityInformationView>(R.id.identityInformationView).getStudentLicenseNumber()
        userInfo.userName = requireView().findViewById<IdentityInformationView>(R.id.identityInformationView).getStudentName()
        return userInfo
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
