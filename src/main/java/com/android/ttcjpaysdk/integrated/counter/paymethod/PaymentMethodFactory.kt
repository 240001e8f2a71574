/*
 * Turns a cashier CounterResponse, together with the shared CounterStateCache, into ordered
 * PaymentMethodInfo lists for the counter screens. buildPaymentMethods picks a default payment
 * code and passes it to buildMethodList. That method maps each pay type item to entries through
 * the create functions, reorders them by sorted_ptcodes and makes sure one entry is checked. The
 * selection page goes through buildMethodListWithCards with the backed-up choice instead, and the
 * card page uses buildQuickPayMethods. Balance and quickpay data come from
 * CounterStateCache.getBytePayInfo(), which the builders also write back into the bytepay item.
 * markSelectedMethod then copies the checked entry of a built list into the state cache.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.PayManager
import com.android.ttcjpaysdk.base.json.CJPayJsonUtils
import com.android.ttcjpaysdk.base.json.JsonSerializable
import com.android.ttcjpaysdk.integrated.counter.data.BankCard
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo
import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache
import com.edu.android.daliketang.R

/**
 * 支付方式工厂类
 */
class PaymentMethodFactory {
    
    /**
     * Every function is on the companion object, so callers use the class name and no factory
     * instance holds any state; shared state lives only in CounterStateCache.
     */
    companion object {
        /**
         * 构建支付方式列表（基础版本）
         */
        fun buildPaymentMethods(
            counterResponse: CounterResponse?,
            context: Context?
        ): ArrayList<PaymentMethodInfo> {
            // Returned untouched when there is nothing to build, so callers always get a non-null
            // list that may be empty.
            val methods = ArrayList<PaymentMethodInfo>()
            
            // A null response and an empty paytype_items list give the same empty result.
            if (counterResponse == null || counterResponse.data.paytype_items.size == 0) {
                return methods
            }
            
            // 确定默认选中的支付方式
            var defaultPtcode = counterResponse.data.default_ptcode
            // The server's default may name the bytepay wrapper rather than a concrete channel,
            // and the create functions only match concrete codes such as "balance" or "quickpay".
            val hasBytePay = counterResponse.data.default_ptcode == "bytepay"
            
            // When the default is bytepay, it is replaced by the cached default_pay_channel, for
            // example "balance". If the response has no bytepay item, the default becomes empty
            // and falls through to the first-available rule below.
            if (hasBytePay) {
                // 如果默认是bytepay，需要获取具体的支付渠道
                val bytePayItem = counterResponse.data.paytype_items.find { it.ptcode == "bytepay" }
                // The cache is read only when a bytepay item exists. The null check on the next
                // line covers a missing item.
                val bytePayInfo = if (bytePayItem != null) CounterStateCache.getBytePayInfo() else null
                defaultPtcode = if (bytePayItem != null && bytePayInfo != null) {
                    bytePayInfo.paytype_info.default_pay_channel
                } else {
                    ""
                }
            }
            
            // 如果没有默认选中，选择第一个可用的支付方式
            if (defaultPtcode == "") {
                // Takes the first item in server order whose status is 1. If none qualifies, the
                // code stays empty, which later also stops buildMethodList from forcing a checked
                // entry.
                val firstAvailable = counterResponse.data.paytype_items.find { it.status == 1 }
                defaultPtcode = firstAvailable?.ptcode ?: ""
            }
            
            // 构建支付方式列表
            val buildMethods = buildMethodList(
                context,
                counterResponse.data.paytype_items,
                counterResponse.data.sorted_ptcodes,
                defaultPtcode
            )
            
            // 处理"更多支付方式"
            if (hasPayItemsToShow()) {
                // show_num comes from the cached counter info, not from the counterResponse
                // argument. For example, with show_num 2 and four built entries, the "more" entry
                // is inserted at index 2, giving five entries with it in third place. When
                // show_num is equal to or larger than the size, nothing is inserted.
                if (CounterStateCache.counterInfo.data.show_num < buildMethods.size) {
                    val morePayInfo = createMorePayInfo(context)
                    buildMethods.add(CounterStateCache.counterInfo.data.show_num, morePayInfo)
                }
            }
            
            // The default code chosen above only reaches the list through the create functions'
            // isChecked comparisons and the fallback in buildMethodList.
            return buildMethods
        }
        
        /**
         * 统计已绑定的卡数量
         */
        fun countBoundCards(counterResponse: CounterResponse?): Int {
            // Counts only cards with a non-empty bank_card_id. Entries without one stand for cards
            // that are not yet bound, and buildQuickPayMethods shows those as add-specific-card
            // rows.
            if (counterResponse == null) return 0
            
            val bytePayItem = counterResponse.data.paytype_items.find { it.ptcode == "bytepay" }
            return if (bytePayItem != null) {
                // Reads the bytepay item's own paytype_item. Once buildMethodList has run, this is
                // the cached bytepay info it stored there.
                val quickPayCards = bytePayItem.paytype_item.paytype_info.quick_pay.cards
                // For example, cards whose ids are "a", "" and "b" give a count of 2.
                quickPayCards.filter { !TextUtils.isEmpty(it.bank_card_id) }.size
            } else {
                0
            }
        }
        
        /**
         * 获取已绑卡列表
         */
        fun getQuickPayCards(counterResponse: CounterResponse?): List<BankCard> {
            // The same filter as countBoundCards, but returning the cards themselves in server
            // order. buildMethodList uses only the first of them.
            if (counterResponse == null) return ArrayList()
            
            val bytePayItem = counterResponse.data.paytype_items.find { it.ptcode == "bytepay" }
            return if (bytePayItem != null) {
                bytePayItem.paytype_item.paytype_info.quick_pay.cards.filter { 
                    !TextUtils.isEmpty(it.bank_card_id) 
                }
            } else {
                ArrayList()
            }
        }
        
        /**
         * 判断余额是否可用
         */
        fun isBalanceEnabled(counterResponse: CounterResponse?): Boolean {
            // Ignores its argument and reads the cached bytepay info, so the result depends on
            // what was stored in CounterStateCache beforehand.
            val bytePayInfo = CounterStateCache.getBytePayInfo()
            
            var result = false
            // Only the first "balance" entry in pay_channels matters. Balance is enabled when
            // balance.status is the string "1", and the method returns false when no balance
            // channel is listed at all.
            for (index in bytePayInfo.paytype_info.pay_channels.indices) {
                val channel = bytePayInfo.paytype_info.pay_channels[index]
                if (channel == "balance") {
                    if (bytePayInfo.paytype_info.balance.status == "1") {
                        result = true
                    } else {
                        result = false
                    }
                    break
                }
            }
            return result
        }
        
        /**
         * 获取用户信息
         */
        fun getUserInfo(counterResponse: CounterResponse?): UserInfo {
            // 从CounterStateCache获取bytepay信息中的user_info
            val bytePayInfo = CounterStateCache.getBytePayInfo()
            // Like the other bytepay queries here, this comes from the cache and not from the
            // passed response.
            return bytePayInfo.user_info
        }
        
        /**
         * 获取营销过程JSON
         */
        fun getPromotionProcessJson(counterResponse: CounterResponse?): String {
            // Serializes the cached promotion_process to a JSON string. It returns an empty string
            // when the value is null, so callers can pass the result on without a null check.
            val bytePayInfo = CounterStateCache.getBytePayInfo()
            return if (bytePayInfo.promotion_process != null) {
                CJPayJsonUtils.toJsonObject(bytePayInfo.promotion_process as JsonSerializable).toString()
            } else {
                ""
            }
        }
        
        /**
         * 判断是否有余额支付渠道
         */
        fun hasBalancePayChannel(counterResponse: CounterResponse?): Boolean {
            val bytePayInfo = CounterStateCache.getBytePayInfo()
            // True as soon as "balance" appears anywhere in the cached channel list, whatever the
            // balance status is. isBalanceEnabled adds that status check.
            for (item in bytePayInfo.paytype_info.pay_channels) {
                if (item == "balance") {
                    return true
                }
            }
            return false
        }
        
        /**
         * 判断快捷支付是否可以绑卡
         */
        fun isQuickPayBindable(counterResponse: CounterResponse?): Boolean {
            // Unlike the balance queries, this reads the response's own bytepay item. It returns
            // false for a null response, for no bytepay item, or when that item lists no
            // "quickpay" channel.
            if (counterResponse != null) {
                for (payType in counterResponse.data.paytype_items) {
                    if (payType.ptcode == "bytepay") {
                        for (item in payType.paytype_item.paytype_info.pay_channels) {
                            if (item == "quickpay") {
                                // The first bytepay item that lists quickpay decides the result,
                                // and binding is allowed only when enable_bind_card is the string
                                // "1".
                                return payType.paytype_item.paytype_info.quick_pay.enable_bind_card == "1"
                            }
                        }
                    }
                }
            }
            return false
        }
        
        /**
         * 获取排序的支付方式列表文本
         */
        fun getSortedPtcodesText(counterResponse: CounterResponse?): String {
            val sortedPtcodes = counterResponse?.data?.sorted_ptcodes ?: return ""
            // Removes the brackets from the list's toString form. For example, ["alipay", "wx"]
            // prints as "[alipay, wx]" and yields "alipay, wx", while an empty list prints "[]"
            // and yields an empty string.
            return sortedPtcodes.toString().substring(1, sortedPtcodes.toString().length - 1)
        }
        
        /**
         * 获取排序的支付方式列表
         */
        fun getSortedPtcodes(counterResponse: CounterResponse?): ArrayList<String>? {
            // Returns the response's own list, not a copy, so changes made by the caller show up
            // in the response.
            return counterResponse?.data?.sorted_ptcodes
        }
        
        /**
         * 构建选择页面的支付方式列表
         */
        fun buildPaymentMethodsForSelection(
            context: Context?,
            counterResponse: CounterResponse?,
            counterState: CounterStateCache?
        ): ArrayList<PaymentMethodInfo> {
            val methods = ArrayList<PaymentMethodInfo>()
            
            // The state cache is needed here because the current choice comes from its
            // paymentMethodBackup and not from the server default.
            if (counterState == null || counterResponse == null || counterResponse.data.paytype_items.size == 0) {
                return methods
            }
            
            // The backed-up paymentType, for example "quickpay", drives the checked flags in the
            // rebuilt list.
            val currentPaymentType = counterState.paymentMethodBackup.paymentType
            return buildMethodListWithCards(
                context,
                counterResponse.data.paytype_items,
                counterState,
                counterResponse.data.sorted_ptcodes,
                currentPaymentType
            )
        }
        
        /**
         * 构建支付方式列表（基础方法）
         */
        private fun buildMethodList(
            context: Context?,
            payTypeItems: ArrayList<PayTypeItem>,
            sortedPtcodes: ArrayList<String>,
            selectMethod: String
        ): ArrayList<PaymentMethodInfo> {
            // Collects entries in paytype_items order first. Server ordering is applied
            // afterwards.
            val methods = ArrayList<PaymentMethodInfo>()
            
            for (payTypeInfo in payTypeItems) {
                // Codes other than the five handled here produce no entry.
                when (payTypeInfo.ptcode) {
                    "bytepay" -> {
                        // In the new layout bytepay contributes no rows. The remaining items are
                        // still processed, because continue only skips this item.
                        if (CounterLayoutUtils.useNewSDKUILayout(context)) {
                            // 新版UI布局下不添加bytepay的子支付方式
                            continue
                        }
                        
                        // 旧版处理：设置bytepay信息后添加各个子支付方式
                        payTypeInfo.paytype_item = CounterStateCache.getBytePayInfo()
                        // The item's paytype_item has just been replaced with the cached bytepay
                        // info, so the response now carries the cached data for later readers such
                        // as countBoundCards.
                        val paytypeInfo = payTypeInfo.paytype_item.paytype_info
                        
                        // Sub-entries appear in pay_channels order, and channels other than
                        // balance and quickpay are ignored.
                        for (channel in paytypeInfo.pay_channels) {
                            when (channel) {
                                "balance" -> {
                                    methods.add(createBalanceInfo(paytypeInfo, selectMethod))
                                }
                                "quickpay" -> {
                                    // Reads bound cards from CounterStateCache.counterInfo rather
                                    // than from payTypeItems, and only the first bound card is
                                    // shown. With no bound card, an add-card row takes its place.
                                    val quickPayCards = getQuickPayCards(CounterStateCache.counterInfo)
                                    if (quickPayCards.isNotEmpty()) {
                                        methods.add(createQuickPayInfo(paytypeInfo, quickPayCards[0], selectMethod))
                                    } else {
                                        methods.add(createAddCardInfo(paytypeInfo, selectMethod))
                                    }
                                }
                            }
                        }
                    }
                    "alipay" -> {
                        // Each third-party item becomes one entry whose card_no and paymentType
                        // are both the item's code, and which is checked when that code equals
                        // selectMethod.
                        methods.add(createAlipayInfo(payTypeInfo, selectMethod))
                    }
                    "wx" -> {
                        methods.add(createWechatInfo(payTypeInfo, selectMethod))
                    }
                    "qrcode" -> {
                        methods.add(createQrCodeInfo(payTypeInfo, selectMethod))
                    }
                    "cmb_net" -> {
                        methods.add(createCmbNetInfo(payTypeInfo, selectMethod))
                    }
                }
            }
            
            // 按sorted_ptcodes排序
            val result = if (sortedPtcodes.size > 0) {
                // Rebuilds the list in sorted_ptcodes order, keeping the original order inside
                // each code. An entry whose paymentType matches no listed code is left out, and
                // the "more" entry is added only later by buildPaymentMethods.
                val sortedList = ArrayList<PaymentMethodInfo>()
                for (ptcode in sortedPtcodes) {
                    for (method in methods) {
                        if (ptcode == method.paymentType) {
                            sortedList.add(method)
                        }
                        // An add-card row has paymentType "addcard", but the server lists it under
                        // "quickpay", so it is placed at quickpay's position. For example, sorted
                        // ["quickpay", "wx"] with entries wx and addcard yields addcard, then wx.
                        if (ptcode == "quickpay" && "addcard" == method.paymentType) {
                            sortedList.add(method)
                        }
                    }
                }
                sortedList
            } else {
                methods
            }
            
            // 设置默认选中
            if (result.size > 0) {
                // If no create function matched selectMethod, the first entry is checked instead.
                // For example, a default of "qrcode" with no qrcode entry checks result[0]. An
                // empty selectMethod leaves every entry unchecked.
                val hasChecked = result.find { it.isChecked }
                if (hasChecked == null && !TextUtils.isEmpty(selectMethod)) {
                    result[0].isChecked = true
                }
            }
            
            return result
        }
        
        /**
         * 构建带卡列表的支付方式列表
         */
        private fun buildMethodListWithCards(
            context: Context?,
            payTypeItems: ArrayList<PayTypeItem>,
            counterState: CounterStateCache?,
            sortedPtcodes: ArrayList<String>,
            selectMethod: String
        ): ArrayList<PaymentMethodInfo> {
            // Builds the list for the selection page. It differs from buildMethodList in that
            // qrcode items are skipped and each quickpay card is tested against the backed-up
            // selection.
            val methods = ArrayList<PaymentMethodInfo>()
            
            // 遍历所有支付方式渠道
            for (payTypeInfo in payTypeItems) {
                when (payTypeInfo.ptcode) {
                    "bytepay" -> {
                        if (CounterLayoutUtils.useNewSDKUILayout(context)) {
                            // 新版UI布局下不添加bytepay的子支付方式
                            continue
                        }
                        
                        // 设置bytepay信息
                        payTypeInfo.paytype_item = CounterStateCache.getBytePayInfo()
                        // As in buildMethodList, the response item is overwritten with the cached
                        // bytepay info before it is read.
                        val paytypeInfo = payTypeInfo.paytype_item.paytype_info
                        
                        for (channel in paytypeInfo.pay_channels) {
                            when (channel) {
                                "balance" -> {
                                    methods.add(createBalanceInfo(paytypeInfo, selectMethod))
                                }
                                "quickpay" -> {
                                    // 有已绑定的卡
                                    if (paytypeInfo.quick_pay.cards.size > 0) {
                                        // 只添加与备份支付方式卡号相同的卡
                                        for (card in paytypeInfo.quick_pay.cards) {
                                            // Compares card_no with the backup's card_no. If cards
                                            // exist but none matches, quickpay adds no row here,
                                            // and no add-card row either. The card list is not
                                            // filtered by bank_card_id.
                                            if (card.card_no == counterState?.paymentMethodBackup?.card_no) {
                                                methods.add(createQuickPayInfo(paytypeInfo, card, selectMethod))
                                            }
                                        }
                                    } else {
                                        // The add-card row appears only when the cached quickpay
                                        // card list is empty.
                                        methods.add(createAddCardInfo(paytypeInfo, selectMethod))
                                    }
                                }
                            }
                        }
                    }
                    "alipay" -> {
                        methods.add(createAlipayInfo(payTypeInfo, selectMethod))
                    }
                    "wx" -> {
                        methods.add(createWechatInfo(payTypeInfo, selectMethod))
                    }
                    "cmb_net" -> {
                        methods.add(createCmbNetInfo(payTypeInfo, selectMethod))
                    }
                }
            }
            
            // 按sorted_ptcodes排序
            val result = if (sortedPtcodes.size > 0) {
                // Same ordering rule as buildMethodList: entries follow sorted_ptcodes, "quickpay"
                // also places add-card rows, and unlisted codes are left out.
                val sortedList = ArrayList<PaymentMethodInfo>()
                for (ptcode in sortedPtcodes) {
                    for (method in methods) {
                        if (ptcode == method.paymentType) {
                            sortedList.add(method)
                        }
                        // 当 ptcode 为 "quickpay" 时，需要检查 paymentType 是否为 "addcard"
                        if (ptcode == "quickpay" && "addcard" == method.paymentType) {
                            sortedList.add(method)
                        }
                    }
                }
                sortedList
            } else {
                methods
            }
            
            // 设置默认选中（遍历所有，找到第一个isChecked=true的）
            if (result.size > 0) {
                // Falls back to checking the first entry only when nothing matched the backed-up
                // paymentType and that paymentType is not empty.
                val hasChecked = result.find { it.isChecked }
                if (hasChecked == null && !TextUtils.isEmpty(selectMethod)) {
                    result[0].isChecked = true
                }
            }
            
            return result
        }
        
        /**
         * 构建快捷支付方式列表（用于快捷支付页面）
         */
        fun buildQuickPayMethods(
            counterResponse: CounterResponse?,
            selectCardInfo: PaymentMethodInfo
        ): ArrayList<PaymentMethodInfo> {
            val resultMethods = ArrayList<PaymentMethodInfo>()
            // Cards whose card_no is in CounterStateCache.paytypeCodes are held here and appended
            // last, after the add-normal-card row.
            val whitelistMethods = ArrayList<PaymentMethodInfo>()

            if (counterResponse == null) {
                return resultMethods
            }
            
            val payTypeItems = counterResponse.data.paytype_items
            if (payTypeItems.size == 0) {
                return resultMethods
            }

            for (payTypeInfo in payTypeItems) {
                if (payTypeInfo.ptcode == "bytepay") {
                    // Reads the response item's paytype_item directly, without loading the cache,
                    // so it reflects whatever buildMethodList or buildMethodListWithCards last
                    // stored there.
                    val paytypeInfo = payTypeInfo.paytype_item.paytype_info
                    for (card in paytypeInfo.quick_pay.cards) {
                        // A card with a bank_card_id is a bound card and can be selected. Without
                        // one, it is offered as a card to add.
                        val methodInfo = if (!TextUtils.isEmpty(card.bank_card_id)) {
                            createQuickPayCardInfo(paytypeInfo, card, selectCardInfo)
                        } else {
                            createAddSpecificCardInfo(card)
                        }
                        if (!isCardInWhitelist(card.card_no)) {
                            resultMethods.add(methodInfo)
                        } else {
                            whitelistMethods.add(methodInfo)
                        }
                    }
                    // One add-normal-card row follows the non-listed cards of each bytepay item.
                    // For example, cards A (listed in paytypeCodes) and B (not listed) give the
                    // order B, add card, A.
                    resultMethods.add(createAddNormalCardInfo(payTypeInfo.paytype_item.paytype_info))
                }
            }
            
            resultMethods.addAll(whitelistMethods)
            return resultMethods
        }
        
        /**
         * 标记选中的支付方式
         */
        fun markSelectedMethod(methods: ArrayList<PaymentMethodInfo>?, counterState: CounterStateCache?) {
            // A null list does nothing. Every checked entry is written in turn, so if several are
            // checked the last one wins in all three places.
            methods?.forEach { method ->
                if (method.isChecked) {
                    counterState?.paymentMethodInfo = method
                    counterState?.paymentMethodBackup = method
                    // Called on CounterStateCache itself, so this runs even when counterState is
                    // null.
                    CounterStateCache.setDefaultPaymentMethod(method)
                }
            }
        }
        
        // ========== 创建各种支付方式的PaymentMethodInfo ==========
        
        fun createAlipayInfo(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.icon_url = payTypeInfo.icon_url
            // The server's integer status becomes the string "1" or "0". Every value other than 1
            // counts as unavailable.
            info.status = if (payTypeInfo.status == 1) "1" else "0"
            info.title = payTypeInfo.title
            info.sub_title = payTypeInfo.sub_title
            info.mark = payTypeInfo.mark
            // Third-party entries put their own code in card_no, so code that matches on card_no
            // can tell them apart from real cards.
            info.card_no = "alipay"
            // Checked only when the chosen default code is exactly "alipay". buildMethodList may
            // still check the first entry when nothing matched.
            info.isChecked = "alipay" == selectMethod
            info.paymentType = "alipay"
            info.need_pwd = payTypeInfo.need_pwd
            info.need_send_sms = ""
            info.mobile_mask = ""
            info.tt_mark = ""
            info.tt_title = ""
            info.tt_sub_title = ""
            info.tt_icon_url = ""
            return info
        }
        
        /**
         * Same mapping as createAlipayInfo, with the code "wx".
         */
        fun createWechatInfo(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.icon_url = payTypeInfo.icon_url
            info.status = if (payTypeInfo.status == 1) "1" else "0"
            info.title = payTypeInfo.title
            info.sub_title = payTypeInfo.sub_title
            info.mark = payTypeInfo.mark
            info.card_no = "wx"
            // Matches the literal "wx", the same code used in paytype_items and in sorted_ptcodes.
            info.isChecked = "wx" == selectMethod
            info.paymentType = "wx"
            info.need_pwd = payTypeInfo.need_pwd
            info.need_send_sms = ""
            info.mobile_mask = ""
            info.tt_mark = ""
            info.tt_title = ""
            info.tt_sub_title = ""
            info.tt_icon_url = ""
            return info
        }

        /**
         * 创建“更多支付方式”选项
         */
        fun createMorePayInfo(context: Context?): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.status = "1"
            // With a null context the title is null. Its paymentType "morepaymethod" is absent
            // from sorted_ptcodes, which is why it is inserted after sorting.
            info.title = context?.resources?.getString(R.string.cj_pay_more_pay_method)
            info.card_no = "morepaymethod"
            // Never checked, so the fallback that checks the first entry never applies to it; it
            // is inserted only after that fallback has run.
            info.isChecked = false
            info.paymentType = "morepaymethod"
            info.need_pwd = "0"
            info.need_send_sms = ""
            info.mobile_mask = ""
            info.tt_mark = ""
            info.tt_title = ""
            info.tt_sub_title = ""
            info.tt_icon_url = ""
            return info
        }

        /**
         * 创建收款码支付信息
         */
        fun createQrCodeInfo(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            // Same mapping as the other third-party entries, with the code "qrcode". Only
            // buildMethodList creates it, because the selection-page builder has no qrcode branch.
            val info = PaymentMethodInfo()
            info.icon_url = payTypeInfo.icon_url
            info.status = if (payTypeInfo.status == 1) "1" else "0"
            info.title = payTypeInfo.title
            info.sub_title = payTypeInfo.sub_title
            info.mark = payTypeInfo.mark
            info.card_no = "qrcode"
            info.isChecked = "qrcode" == selectMethod
            info.paymentType = "qrcode"
            info.need_pwd = payTypeInfo.need_pwd
            info.need_send_sms = ""
            info.mobile_mask = ""
            info.tt_mark = ""
            info.tt_title = ""
            info.tt_sub_title = ""
            info.tt_icon_url = ""
            return info
        }

        /**
         * Same mapping as the other third-party entries, with the code "cmb_net".
         */
        private fun createCmbNetInfo(payTypeInfo: PayTypeItem, selectMethod: String): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.icon_url = payTypeInfo.icon_url
            info.status = if (payTypeInfo.status == 1) "1" else "0"
            info.title = payTypeInfo.title
            info.sub_title = payTypeInfo.sub_title
            info.mark = payTypeInfo.mark
            info.card_no = "cmb_net"
            info.isChecked = "cmb_net" == selectMethod
            info.paymentType = "cmb_net"
            info.need_pwd = payTypeInfo.need_pwd
            info.need_send_sms = ""
            info.mobile_mask = ""
            info.tt_mark = ""
            info.tt_title = ""
            info.tt_sub_title = ""
            info.tt_icon_url = ""
            return info
        }
        
        /**
         * Unlike the third-party entries, the status is copied as the server's string. The mobile
         * mask and the tt_* fields come from the balance block, not from the wrapping item.
         */
        private fun createBalanceInfo(payTypeInfo: PayTypeInfo, selectMethod: String): PaymentMethodInfo {
            val info = PaymentMethodInfo()
            info.icon_url = payTypeInfo.balance.icon_url
            info.status = payTypeInfo.balance.status
            info.title = payTypeInfo.balance.title
            info.sub_title = payTypeInfo.balance.sub_title
            info.sub_title_icon = ""
            info.mark = payTypeInfo.balance.mark
            info.card_no = "balance"
            // Checked when the default resolved from bytepay's default_pay_channel, or the
            // backed-up paymentType, is "balance".
            info.isChecked = "balance" == selectMethod
            info.paymentType = "balance"
            info.need_pwd = payTypeInfo.balance.need_pwd
            info.need_send_sms = ""
            info.mobile_mask = payTypeInfo.balance.mobile_mask
            info.tt_mark = payTypeInfo.balance.tt_mark
            info.tt_title = payTypeInfo.balance.tt_title
            info.tt_sub_title = payTypeInfo.balance.tt_sub_title
            info.tt_icon_url = payTypeInfo.balance.tt_icon_url
            return info
        }
        
        /**
         * 创建快捷支付的 PaymentMethodInfo
         */
        fun createQuickPayInfo(
            payTypeInfo: PayTypeInfo,
            bCard: BankCard,
            selectMethod: String
        ): PaymentMethodInfo {
            // Builds one row for a bound card. The title joins the bank name, the card type name
            // and the last four characters of the masked number. The tt_* fields carry the
            // quickpay group's own title, mark, subtitle and icon.
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = bCard.icon_url
            paymentMethodInfo.bank_card_id = bCard.bank_card_id
            paymentMethodInfo.card_level = bCard.card_level
            // Card-level status is kept as the server's string, unlike the third-party entries
            // that convert an integer.
            paymentMethodInfo.status = bCard.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(bCard.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.front_bank_code_name
            }
            if (!TextUtils.isEmpty(bCard.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.card_type_name
            }
            // The length check guarantees at least four characters before taking the last four.
            // For example, a mask "****1234" adds "(1234)", while a three-character mask adds
            // nothing.
            if (!TextUtils.isEmpty(bCard.card_no_mask) && bCard.card_no_mask.length > 3) {
                paymentMethodInfo.title = paymentMethodInfo.title + "(" + bCard.card_no_mask.substring(bCard.card_no_mask.length - 4, bCard.card_no_mask.length) + ")"
            }
            paymentMethodInfo.sub_title = bCard.msg
            paymentMethodInfo.card_no = bCard.card_no
            // Every quickpay row built here shares one flag, so selecting "quickpay" checks each
            // such row that is created.
            paymentMethodInfo.isChecked = "quickpay" == selectMethod
            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = bCard.need_pwd
            paymentMethodInfo.need_send_sms = bCard.need_send_sms
            paymentMethodInfo.mobile_mask = bCard.mobile_mask
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""
            // Level-2 cards always take the card's mark, even an empty one. Other cards copy it
            // only when it is non-empty, and otherwise keep the PaymentMethodInfo default.
            if (2 == bCard.card_level) {
                paymentMethodInfo.mark = bCard.mark
            } else if (!TextUtils.isEmpty(bCard.mark)) {
                paymentMethodInfo.mark = bCard.mark
            }
            paymentMethodInfo.card = bCard
            // The agreement list is cleared and refilled, so the entry holds the card's agreements
            // without adding them to any existing items.
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(bCard.user_agreement)
            paymentMethodInfo.front_bank_code_name = bCard.front_bank_code_name
            paymentMethodInfo.card_no_mask = bCard.card_no_mask
            paymentMethodInfo.voucher_info = bCard.voucher_info
            return paymentMethodInfo
        }
        
        /**
         * 创建添加新卡的 PaymentMethodInfo
         */
        private fun createAddCardInfo(payTypeInfo: PayTypeInfo, selectMethod: String): PaymentMethodInfo {
            // The add-card row stands in for quickpay when no bound card is shown, so it shares
            // quickpay's tt_* fields and vouchers.
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            // The title is taken from the PayManager context instead of a Context parameter.
            paymentMethodInfo.title = PayManager.getInstance().context?.resources!!.getString(R.string.cj_pay_add_bank_card)
            // The subtitle is set only when the server sends a bind-card discount message, and
            // otherwise keeps its default.
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }
            paymentMethodInfo.mark = ""
            paymentMethodInfo.card_no = "addcard"
            // Also checked for "quickpay", so a quickpay default still selects a row when this
            // add-card row replaces the bound cards.
            paymentMethodInfo.isChecked = "addcard" == selectMethod || "quickpay" == selectMethod
            paymentMethodInfo.paymentType = "addcard"
            paymentMethodInfo.need_pwd = ""
            paymentMethodInfo.need_send_sms = ""
            paymentMethodInfo.mobile_mask = ""
            paymentMethodInfo.is_hide_merge_guide_section = false
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.voucher_info
            // The voucher info comes from quickpay's promotion_info, and its label is then set to
            // that promotion's card_label.
            paymentMethodInfo.voucher_info.vouchers_label = payTypeInfo.quick_pay.promotion_info.card_label
            return paymentMethodInfo
        }
        
        /**
         * 创建快捷支付卡的 PaymentMethodInfo，按已选卡信息设置选中状态
         */
        private fun createQuickPayCardInfo(
            payTypeInfo: PayTypeInfo,
            bCard: BankCard,
            selectedInfo: PaymentMethodInfo
        ): PaymentMethodInfo {
            // Same row layout as createQuickPayInfo, but the checked flag follows the card the
            // user already picked rather than a payment code.
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = bCard.icon_url
            paymentMethodInfo.bank_card_id = bCard.bank_card_id
            paymentMethodInfo.card_level = bCard.card_level
            paymentMethodInfo.status = bCard.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(bCard.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.front_bank_code_name
            }
            if (!TextUtils.isEmpty(bCard.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.card_type_name
            }
            if (!TextUtils.isEmpty(bCard.card_no_mask) && bCard.card_no_mask.length > 3) {
                paymentMethodInfo.title = paymentMethodInfo.title + "(" + bCard.card_no_mask.substring(bCard.card_no_mask.length - 4, bCard.card_no_mask.length) + ")"
            }
            paymentMethodInfo.sub_title = bCard.msg
            paymentMethodInfo.card_no = bCard.card_no
            // Checked only when the passed selection is itself checked and its card has the same
            // card_no. With an unchecked selection, every card row is unchecked.
            paymentMethodInfo.isChecked = if (selectedInfo.isChecked) {
                bCard.card_no == selectedInfo.card?.card_no
            } else {
                false
            }
            paymentMethodInfo.paymentType = "quickpay"
            paymentMethodInfo.need_pwd = bCard.need_pwd
            paymentMethodInfo.need_send_sms = bCard.need_send_sms
            paymentMethodInfo.mobile_mask = bCard.mobile_mask
            paymentMethodInfo.tt_title = payTypeInfo.quick_pay.title
            paymentMethodInfo.tt_mark = payTypeInfo.quick_pay.mark
            paymentMethodInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            paymentMethodInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            paymentMethodInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            paymentMethodInfo.sub_title_icon = ""
            if (2 == bCard.card_level) {
                paymentMethodInfo.mark = bCard.mark
            } else if (!TextUtils.isEmpty(bCard.mark)) {
                paymentMethodInfo.mark = bCard.mark
            }
            paymentMethodInfo.card = bCard
            paymentMethodInfo.user_agreement.clear()
            paymentMethodInfo.user_agreement.addAll(bCard.user_agreement)
            paymentMethodInfo.front_bank_code_name = bCard.front_bank_code_name
            paymentMethodInfo.card_no_mask = bCard.card_no_mask
            paymentMethodInfo.voucher_info = bCard.voucher_info
            return paymentMethodInfo
        }
        
        /**
         * 创建添加普通卡的 PaymentMethodInfo
         */
        private fun createAddNormalCardInfo(payTypeInfo: PayTypeInfo): PaymentMethodInfo {
            // Gets no card_no or card, so it is told apart by the paymentType "addnormalcard"
            // alone. Its vouchers are the platform vouchers, not a card's vouchers.
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = ""
            paymentMethodInfo.status = "1"
            // Uses safe calls on the resources, so a missing context leaves the title null.
            paymentMethodInfo.title = PayManager.getInstance().context?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                paymentMethodInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addnormalcard"
            paymentMethodInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.plat_voucher_info
            return paymentMethodInfo
        }
        
        /**
         * 创建添加特定卡的 PaymentMethodInfo
         */
        private fun createAddSpecificCardInfo(bCard: BankCard): PaymentMethodInfo {
            // Describes a card that has no bank_card_id yet. The title leaves out the masked
            // number, and the card is kept so the row can say which card to add.
            val paymentMethodInfo = PaymentMethodInfo()
            paymentMethodInfo.icon_url = bCard.icon_url
            paymentMethodInfo.status = bCard.status
            paymentMethodInfo.title = ""
            if (!TextUtils.isEmpty(bCard.front_bank_code_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.front_bank_code_name
            }
            if (!TextUtils.isEmpty(bCard.card_type_name)) {
                paymentMethodInfo.title = paymentMethodInfo.title + bCard.card_type_name
            }
            paymentMethodInfo.sub_title = bCard.msg
            paymentMethodInfo.isChecked = false
            paymentMethodInfo.paymentType = "addspecificcard"
            paymentMethodInfo.card = bCard
            paymentMethodInfo.voucher_info = bCard.voucher_info
            return paymentMethodInfo
        }
        
        // ========== 辅助方法 ==========
        
        /**
         * 判断卡是否在白名单中
         */
        fun isCardInWhitelist(cardNo: String?): Boolean {
            // paytypeCodes comes from CounterStateCache. A null list, or a card_no that is not in
            // it, gives false.
            val paytypeCodes = CounterStateCache.paytypeCodes
            // The == true comparison turns the nullable result of contains on a null list into
            // false.
            return paytypeCodes?.contains(cardNo) == true
        }
        
        /**
         * 判断是否有支付方式项需要显示
         */
        fun hasPayItemsToShow(): Boolean {
            // Zero or a negative show_num turns off the "more" entry in buildPaymentMethods.
            return CounterStateCache.counterInfo.data.show_num > 0
        }
    }
}
