/*
 * Decides whether SDK features fall back to H5 web pages and opens those pages. The checks, and
 * the cards, withdraw and recharge openers, ask the settings-level DegradeManager singleton to
 * resolve a feature key against PayManager's current merchant and user ids; the checks return its
 * isNeedDegrade flag, while the openers use its appId and merchantId to build a URL. Pages open
 * through the ICJPayH5Service looked up from CJPayServiceManager; when that lookup returns null
 * nothing opens, though withdraw and recharge still report their event.
 */
package com.android.ttcjpaysdk.degrade;

import android.app.Activity;
import android.util.Base64;

import com.android.ttcjpaysdk.base.CJPayContext;
import com.android.ttcjpaysdk.base.PayManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean;

import java.util.Map;

import org.json.JSONObject;

public class DegradeManager {
    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static DegradeManager instance = new DegradeManager();

    public static DegradeManager getInstance() {
        return instance;
    }

    private DegradeManager() {
    }

    //收银台降级
    public boolean isCashDeskDegraded() {
        // Resolves the pay key for the current merchant and user and returns only the
        // isNeedDegrade flag of the result.
        return com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.
                resolveDegrade(PayManager.getInstance().getMerchantId(),
                        PayManager.getInstance().getUserId(),
                        com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getPayUseH5Key()).isNeedDegrade;
    }

    //银行卡管理降级
    public boolean isCardsDegraded() {
        return com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.
                resolveDegrade(PayManager.getInstance().getMerchantId(),
                        PayManager.getInstance().getUserId(),
                        com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getCardListUseH5Key()).isNeedDegrade;
    }

    //余额提现降级
    public boolean isWithdrawDegraded() {
        return com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.
                resolveDegrade(PayManager.getInstance().getMerchantId(),
                        PayManager.getInstance().getUserId(),
                        com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getBalanceWithdrawUseH5Key()).isNeedDegrade;
    }

    //余额充值降级
    public boolean isRechargeDegraded() {
        return com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.
                resolveDegrade(PayManager.getInstance().getMerchantId(),
                        PayManager.getInstance().getUserId(),
                        com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getBalanceRechargeUseH5Key()).isNeedDegrade;
    }

    /**
     * Uses the same pay key as isCashDeskDegraded, so both return the same flag for the same
     * merchant and user.
     */
    public boolean isDefaultDegraded() {
        return com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.
                resolveDegrade(PayManager.getInstance().getMerchantId(),
                        PayManager.getInstance().getUserId(),
                        com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getPayUseH5Key()).isNeedDegrade;
    }


    /**
     * Opens the offline cash desk in PayManager's stored activity context; a null param returns
     * without opening anything.
     */
    public void openOfflineCashDesk(Map<String, String> param) {
        if (param == null) {
            return;
        }
        // The map's entries become the top-level fields of the JSON handed to the cash desk.
        JSONObject jso = new JSONObject(param);
        ICJPayH5Service iCJPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            // The retry count is reset to zero before opening; the Activity overload below leaves
            // it unchanged.
            PayManager.getInstance().setRetryCount(0);
            // The URL is the base URL plus /cashdesk_offline; this overload passes "0" where the
            // Activity overload passes "1".
            iCJPayH5Service.openH5CashDesk(PayManager.getInstance().getActivityContext(), PayManager.getInstance().getBaseUrl() + "/cashdesk_offline", jso, null, 0, "0", "");
        }
    }

    public void openCards() {
        // Resolved only for its appId and merchantId; isNeedDegrade is not checked, so the page
        // opens whether or not degrade applies.
        DegradeResultBean degrade = com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.resolveDegrade(PayManager.getInstance().getMerchantId(),
                PayManager.getInstance().getUserId(), com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getCardListUseH5Key());

        // Starts from CJPayContext's H5 URL rather than PayManager's base URL; for example appId
        // A, merchantId M and PayManager appId T give
        // <h5>/usercenter/cards?app_id=A&merchant_id=M&tp_aid=T.
        StringBuilder builder = new StringBuilder(CJPayContext.getInstance().getH5Url());
        builder.append("/usercenter/cards?app_id=").append(degrade.appId).append("&merchant_id=").append(degrade.merchantId).append("&tp_aid=").append(PayManager.getInstance().getAppId());

        ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);

        if (h5Service != null) {
            h5Service.openH5(PayManager.getInstance().getActivityContext(), builder.toString(), "", "0", null, null);
        }
    }

    public void openWithdraw() {
        DegradeResultBean degrade = com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.resolveDegrade(PayManager.getInstance().getMerchantId(),
                PayManager.getInstance().getUserId(), com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getBalanceWithdrawUseH5Key());

        StringBuilder builder = new StringBuilder(PayManager.getInstance().getBaseUrl());
        builder.append("/cashdesk_withdraw?risk_info=");
        try {
            Map<String, String> commParams = PayManager.getInstance().getCommonParams();
            // business_id 25 is added to the common params before they are encoded into risk_info.
            commParams.put("business_id", "25");
            // The params become JSON text and then Base64 with NO_WRAP, so no line breaks end up
            // inside the URL.
            builder.append(Base64.encodeToString((new JSONObject(commParams)).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any exception while building risk_info leaves it empty, since appending "" adds
            // nothing, and the URL is still finished and opened.
            builder.append("");
        }

        // For risk_info R, appId A and merchantId M this yields
        // <base>/cashdesk_withdraw?risk_info=R&payment_type=balancewithdraw&app_id=A&product_code=withdraw&merchant_id=M&is_downgrade=true.
        builder.append("&payment_type=balancewithdraw").append("&app_id=").append(degrade.appId).append("&product_code=withdraw").append("&merchant_id=").append(degrade.merchantId).append("&is_downgrade=").append("true");

        ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service != null) {
            h5Service.openH5(PayManager.getInstance().getActivityContext(), builder.toString(), "", "0", null, null);
        }

        // Reported even when the H5 service lookup returned null and no page opened.
        reportEvent("wallet_tixian_downgrade_h5");
    }

    public void openBalanceRecharge() {
        DegradeResultBean degrade = com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.resolveDegrade(PayManager.getInstance().getMerchantId(),
                PayManager.getInstance().getUserId(), com.android.ttcjpaysdk.base.settings.degrade.DegradeManager.INSTANCE.getBalanceRechargeUseH5Key());

        StringBuilder builder = new StringBuilder(PayManager.getInstance().getBaseUrl());
        builder.append("/cashdesk/balance_recharge?risk_info=");
        try {
            Map<String, String> commParams = PayManager.getInstance().getCommonParams();
            // Same risk_info scheme as withdraw, but tagged with business_id 31.
            commParams.put("business_id", "31");
            builder.append(Base64.encodeToString((new JSONObject(commParams)).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            builder.append("");
        }

        // For risk_info R, appId A and merchantId M this yields
        // <base>/cashdesk/balance_recharge?risk_info=R&app_id=A&tag=cash_recharge&merchant_id=M&is_downgrade=true.
        builder.append("&app_id=").append(degrade.appId).append("&tag=cash_recharge").append("&merchant_id=").append(degrade.merchantId).append("&is_downgrade=").append("true");

        ICJPayH5Service h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (h5Service != null) {
            h5Service.openH5(PayManager.getInstance().getActivityContext(), builder.toString(), "", "0", null, null);
        }

        reportEvent("wallet_change_cashie_downgrade_h5");
    }

    /**
     * Opens the offline cash desk in the given activity instead of PayManager's stored context; a
     * null param returns early.
     */
    public void openOfflineCashDesk(Activity activity, Map<String, String> param) {
        if (param == null) {
            return;
        }
        JSONObject jso = new JSONObject(param);
        ICJPayH5Service iCJPayH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            iCJPayH5Service.openH5CashDesk(activity, PayManager.getInstance().getBaseUrl() + "/cashdesk_offline", jso, null, 0, "1", "");
        }
    }


    /**
     * Logs the event with CJPayContext's static common params as its single JSON argument; these
     * come from CJPayContext, not from the PayManager params used in the URLs.
     */
    public void reportEvent(String event) {
        JSONObject common = CJPayContext.getCommonParams();
        CJPayContext.getInstance().logEvent(event, new JSONObject[]{common});
    }

}
