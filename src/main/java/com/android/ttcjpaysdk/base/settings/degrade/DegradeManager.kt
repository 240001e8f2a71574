/*
 * Decides, for a merchant and one of five flow keys, whether a payment flow should fall back to an
 * H5 page, based on the "cjpay_degrade" setting. resolveDegrade parses that setting and scans its
 * entries for a matching merchant id. The key selects which id field is compared, which flag is
 * read and which ids are returned. The result starts as an empty DegradeResultBean. It comes back
 * unchanged when the setting is absent, fails to parse, no entry matches, or the key is not one of
 * the constants below.
 */
package com.android.ttcjpaysdk.base.settings.degrade

import com.android.ttcjpaysdk.base.json.CJPayJsonUtils
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import org.json.JSONArray
import org.json.JSONObject

object DegradeManager {

    fun resolveDegrade(merchantId: String?, appId: String?, key: String?): DegradeResultBean {
        val degradeResultBean = DegradeResultBean()
        val degradeSettings = CJPaySettingsManager.getInstance().getSettingsValue("cjpay_degrade")
        if (degradeSettings != null) {
            try {
                // Wrapping the raw array under "degrade_infos" lets the generic JSON mapper fill
                // the list field of CJPayDegradeBean.
                val degradeInfosJsonArr = JSONArray(degradeSettings)
                val settingsJsonObj = JSONObject()
                settingsJsonObj.put("degrade_infos", degradeInfosJsonArr)
                // Stored in the object field and overwritten on every call, so it always reflects
                // the latest parse.
                degradeBean = CJPayJsonUtils.fromJson(settingsJsonObj, CJPayDegradeBean::class.java)


                if (degradeBean != null) {
                    // Pay degrade compares the cjpay merchant id and reports that entry's cjpay
                    // ids.
                    if (key == payUseH5Key) {
                        run lit@{
                            degradeBean!!.degrade_infos.forEach {
                                if (merchantId == it.cjpay_merchant_id) {
                                    degradeResultBean.merchantId = it.cjpay_merchant_id
                                    degradeResultBean.appId = it.cjpay_app_id
                                    degradeResultBean.isNeedDegrade = it.is_pay_use_h5
                                    // Leaves the run block, which ends the whole scan at the first
                                    // match, so later entries with the same merchant id are
                                    // ignored.
                                    return@lit
                                }
                            }
                        }
                    } else if (key == cardListUseH5Key) {
                        run lit@{
                            degradeBean!!.degrade_infos.forEach {
                                // Card list compares the bdpay merchant id but echoes the caller's
                                // merchantId and appId instead of the entry's ids.
                                if (merchantId == it.bdpay_merchant_id) {
                                    degradeResultBean.merchantId = merchantId
                                    degradeResultBean.appId = appId
                                    degradeResultBean.isNeedDegrade = it.is_card_list_use_h5
                                    return@lit
                                }
                            }
                        }
                    } else if (key == balanceWithdrawUseH5Key) {
                        run lit@{
                            degradeBean!!.degrade_infos.forEach {
                                if (merchantId == it.bdpay_merchant_id) {
                                    // A matching entry with this flag off does not end the scan,
                                    // so a later enabled entry still wins. For entries [A off, A
                                    // on], the second entry's cjpay ids are returned; with no
                                    // enabled match, the result keeps its defaults.
                                    if(it.is_balance_withdraw_use_h5){
                                        degradeResultBean.merchantId =it.cjpay_merchant_id
                                        degradeResultBean.appId = it.cjpay_app_id
                                        degradeResultBean.isNeedDegrade = it.is_balance_withdraw_use_h5
                                        return@lit
                                    }
                                }
                            }

                        }
                    } else if (key == balanceRechargeUseH5Key) {
                        run lit@{
                            degradeBean!!.degrade_infos.forEach {
                                if (merchantId == it.bdpay_merchant_id) {
                                    // Same rule as withdraw: the first matching entry with the
                                    // flag on decides, and disabled matches are skipped.
                                    if(it.is_balance_recharge_use_h5){
                                        degradeResultBean.merchantId =it.cjpay_merchant_id
                                        degradeResultBean.appId = it.cjpay_app_id
                                        degradeResultBean.isNeedDegrade = it.is_balance_recharge_use_h5
                                        return@lit
                                    }
                                }
                            }
                        }
                    }else if (key == bdpayUseH5Key) {
                        run lit@{
                            degradeBean!!.degrade_infos.forEach {
                                // Bdpay compares the bdpay merchant id and reports that entry's
                                // bdpay ids.
                                if (merchantId == it.bdpay_merchant_id) {
                                    degradeResultBean.merchantId = it.bdpay_merchant_id
                                    degradeResultBean.appId = it.bdpay_app_id
                                    degradeResultBean.isNeedDegrade = it.is_bdpay_use_h5
                                    return@lit
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // Parse and mapping errors are only logged, and the default result is returned.
                e.printStackTrace()
            }
        }
        return degradeResultBean
    }

    private var degradeBean: CJPayDegradeBean? = null
    /**
     * Each key string equals the name of the entry flag it selects; resolveDegrade compares keys
     * with ==, which for Strings checks content.
     */
    val payUseH5Key = "is_pay_use_h5"
    val bdpayUseH5Key ="is_bdpay_use_h5"
    val balanceWithdrawUseH5Key = "is_balance_withdraw_use_h5"
    val cardListUseH5Key = "is_card_list_use_h5"
    val balanceRechargeUseH5Key = "is_balance_recharge_use_h5"
}
