/*
 * Declares the MVP contract of the order confirmation page. View2 shows course, address, coupon
 * and policy state, and answers queries such as the real pay price and whether the student
 * information is complete. Presenter attaches to a View2 through ViewAttachable and handles
 * loading, price refresh, activity results, order submission and release. Model supplies the
 * address list and the pre-course data as asynchronous sources, and holds disposables through
 * DisposableContainer2.
 */
package com.edu.android.daliketang.pay.order.mvp

import android.content.Intent
import com.bytedance.retrofit2.b_2
import com.edu.android.common.mvp.DisposableContainer2
import com.edu.android.common.mvp.MvpView
import com.edu.android.common.mvp.ViewAttachable
import com.edu.android.daliketang.address.bean.response.AddressListResponse
import com.edu.android.daliketang.pay.bean.AddressInfo
import com.edu.android.daliketang.pay.bean.Coupon
import com.edu.android.daliketang.pay.bean.DoudouhuRequiredUserInfo
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse
import com.edu.android.daliketang.pay.order.model.OrderSubmitModel
import io.reactivex.Observable

class PayOrderContract {
    /**
     * Besides the bind methods, query methods such as policyStatus, policyVisible and
     * getRealPayPrice let a holder of the view read the page's current input state.
     */
    interface View2 : MvpView {
        /**
         * 绑定课程
         */
        fun bindClass(model: OrderSubmitModel)

        /**
         * 绑定地址
         */
        fun bindAddress(addressInfo: AddressInfo)

        /**
         * 选择地址
         */
        fun bindChooseAddress()

        /**
         * 显示优惠券选择弹框
         */
        fun showCouponDialog()

        /**
         * 优惠券选择回调
         */
        fun onCouponSelectedReceiver(selectedCoupon: Coupon?)

        /**
         * 刷新条款显示状态
         */
        fun selectPolicy(selected: Boolean)

        /**
         * 绑定条款类型
         */
        fun bindPolicy(policyType: Int)

        /**
         * 条款是否可见
         */
        fun policyVisible(): Boolean

        /**
         * 获取条款展示状态
         */
        fun policyStatus(): Boolean

        /**
         * 获取实际支付价格
         */
        fun getRealPayPrice(): Long

        /**
         * 支付失败弹窗
         */
        fun showPayFailDialog()

        /**
         * 获取上课需要的信息
         *
         * @return 学生信息
         */
        fun getStudentInformation(): DoudouhuRequiredUserInfo

        /**
         * 报名必要信息是否全部填写完
         *
         * @return true：填写完了
         */
        fun isStudentInformationNotEmpty(): Boolean
    }


    /**
     * handleActivityResult takes a nullable Intent, as Android's onActivityResult does, because a
     * result may carry no data.
     */
    interface Presenter : ViewAttachable<View2> {
        /**
         * 选择条款
         */
        fun setPolicySelected(selected: Boolean)

        /**
         * 处理页面返回结果
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        /*
           处理扣减文本
         */
        fun resolveText(text: String?): String

        /**
         * 获取条款类型
         */
        fun getPolicyType(): Int

        /**
         * 配置权限签
         */
        fun setPayToken(payToken: String)

        /**
         * 页面初始化获取数据
         */
        fun loadData()

        /**
         * 输入优惠码刷新金额
         */
        fun refreshPrice()

        /**
         * 提交订单
         */
        fun submitOrder()

        /**
         * 释放监听
         */
        fun release()
    }

    /**
     * fetchAddressList2 pages with an Int offset and a Long count. It returns the b_2 call type,
     * whereas fetchPreCourse returns an Observable.
     */
    interface Model : DisposableContainer2 {
        /**
         * 拉取地址
         */
        fun fetchAddressList2(offset: Int, count: Long): b_2<AddressListResponse>

        /**
         * 拉取课程
         */
        fun fetchPreCourse(code: String?, source: String?): Observable<PreCourseResponse>
    }
}
