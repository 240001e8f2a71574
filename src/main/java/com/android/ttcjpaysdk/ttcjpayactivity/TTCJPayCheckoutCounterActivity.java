/*
 * Hosts a checkout flow whose five pages are fragments, selected by the integer pageType: 0 pay
 * method, 1 balance, 2 bind card, 3 verify and 4 processing. Each page has its own field, and a
 * non-null field marks that page as added, so getFragmentCount, hideAllFragments and
 * switchFragment all rely on those fields. switchFragment removes the page being left, hides the
 * rest, and then shows the target page or creates it through createFragment, which reads pageType.
 * Back presses, a delayed check of the shared pay result in onResume, new intents, and local
 * broadcasts for password change and live detection all drive navigation or forward events to the
 * current page.
 */
package com.android.ttcjpaysdk.ttcjpayactivity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.fragment.BalanceFragment;
import com.android.ttcjpaysdk.fragment.BindCardFragment;
import com.android.ttcjpaysdk.fragment.PayMethodFragment;
import com.android.ttcjpaysdk.fragment.ProcessingFragment;
import com.android.ttcjpaysdk.fragment.VerifyFragment;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayApiManager;
import com.android.ttcjpaysdk.ttcjpaybase.TTCJPayBaseFragment;
import com.android.ttcjpaysdk.ttcjpaybase.TTCJPaySingleFragmentActivity;
import com.android.ttcjpaysdk.ttcjpaydata.TTCJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.utils.StatusBarUtils;
import com.android.ttcjpaysdk.utils.UIUtils;

public class TTCJPayCheckoutCounterActivity extends TTCJPaySingleFragmentActivity{
    /**
     * Each page field is null until createFragment builds that page, and it is set back to null
     * when switchFragment or showErrorMessage removes the page.
     */
    private PayMethodFragment payMethodFragment;
    private BalanceFragment balanceFragment;
    private BindCardFragment bindCardFragment;
    private VerifyFragment verifyFragment;
    private ProcessingFragment processingFragment;

    /**
     * Starts with the pay type from the checkout response in getFragment, and can be replaced by
     * setPaymentMethodInfo or onResume; onResume compares it against "wx" and "alipay".
     */
    private String payType;
    private TTCJPayPaymentMethodInfo paymentMethodInfo;
    /**
     * An empty value makes back from page 4 return to page 0, while a non-empty value returns to
     * page 2.
     */
    private String paymentSerial = "";
    private String statusBarColor = "";
    private String liveDetectionToken = "";
    /**
     * Starts at 0, so the first page built by getFragment is the pay method page; only
     * switchFragment changes it.
     */
    private int pageType = 0;
    /**
     * Holds whatever fragment was last passed to setCurrentFragment, and is kept apart from
     * pageType; back handling and the live detection receiver read it.
     */
    private Fragment currentFragment = null;

    // 用于设置密码完成后回调通知
    private PwdChangeReceiver pwdChangeReceiver = new PwdChangeReceiver();
    // 用于人脸识别成功回调通知
    private LiveDetectionReceiver liveDetectionReceiver = new LiveDetectionReceiver();

    public static String sSourceTag;

    @Override
    public Fragment getFragment() {
        // payType is copied before createFragment runs, and is left unchanged when there is no
        // checkout response.
        if (TTCJPayApiManager.checkoutResponse != null) {
            this.payType = TTCJPayApiManager.checkoutResponse.payInfo.payType;
        }
        return createFragment();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both receivers stay registered from creation until onDestroy, so the page they update
        // can be hidden as well as shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(pwdChangeReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action"));
        LocalBroadcastManager.getInstance(this).registerReceiver(liveDetectionReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pwdChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(pwdChangeReceiver);
        }

        if (liveDetectionReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(liveDetectionReceiver);
        }
    }

    @Override
    protected void  onResume() {
        super.onResume();

        // The check runs 500 ms after resume, and it reads the result held by the shared manager
        // each time, not one captured earlier; a null manager or a null result does nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TTCJPayApiManager.getInstance() != null && TTCJPayApiManager.getInstance().getPayResult() != null &&
                        (TTCJPayApiManager.getInstance().getPayResult().getCode() == 0 && "wx".equals(payType) ||
                                TTCJPayApiManager.getInstance().getPayResult().getCode() == 0 && "alipay".equals(payType))) {
                    // fromPageType -1 matches no case in switchFragment, so no page is removed;
                    // the verify page is shown over the pages that are already added.
                    switchFragment(-1, 3, true);
                } else if (TTCJPayApiManager.getInstance() != null && TTCJPayApiManager.getInstance().getPayResult() != null &&
                        TTCJPayApiManager.getInstance().getPayResult().getCode() == 106) {
                    // With code 106, the callback info map decides the outcome: service "12" with
                    // code "0" and service "12" with code "1" each lead to a different result, and
                    // any other pair does nothing.
                    String service = (String) TTCJPayApiManager.getInstance().getPayResult().getCallBackInfo().get("service");
                    String code = (String) TTCJPayApiManager.getInstance().getPayResult().getCallBackInfo().get("code");

                    if ("12".equals(service) && "0".equals(code)) {
                        // payType and the result code are both set before the switch, so the
                        // verify page sees "quickpay" and result 0.
                        setPayType("quickpay");
                        if (TTCJPayApiManager.getInstance() != null) {
                            TTCJPayApiManager.getInstance().setResultCode(0);
                        }
                        switchFragment(-1, 3, true);
                    } else if ("12".equals(service) && "1".equals(code)) {
                        if (TTCJPayApiManager.getInstance() != null) {
                            TTCJPayApiManager.getInstance().setResultCode(104);
                        }
                        // Result code 104 is set, and the balance page is removed as the pay
                        // method page is shown.
                        switchFragment(1, 0, true);
                    }
                }

            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.hasExtra("TTCJPayKeyFragmentShowType")) {
            int tag = intent.getIntExtra("TTCJPayKeyFragmentShowType", -1);
            // A missing extra gives -1, and any negative tag is ignored; otherwise the page is
            // shown without removing the current one.
            if (tag >= 0) {
                switchFragment(-1, tag, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every branch requires UIUtils.isClickValid, so a back press that fails that check is
        // ignored entirely.
        if (UIUtils.isClickValid()) {
            // When only one page is tracked there is nothing to go back to, so the whole activity
            // closes.
            if (getFragmentCount()==1) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null) {
                    // A page that reports it is loading blocks back, so an in-flight request is
                    // not left with its page gone.
                    if ((fragment instanceof BindCardFragment) && ((BindCardFragment) fragment).isLoading()) {
                        return;
                    }
                    if ((fragment instanceof VerifyFragment) && ((VerifyFragment) fragment).isLoading()) {
                        return;
                    }
                    if ((fragment instanceof PayMethodFragment) && ((PayMethodFragment) fragment).isLoading()) {
                        return;
                    }
                }

                if (fragment!=null)((TTCJPayBaseFragment) fragment).inOrOutWithAnimation(true,false);
                // finish runs 300 ms later so the exit animation started above can play; after
                // that, the observer gets the cancel event and the manager is set inactive and
                // notifies its pay result.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        if(TTCJPayApiManager.getInstance()!=null){
                            cancelPayApply();
                            TTCJPayApiManager.getInstance().setActive(false).notifyPayResult();
                        }
                    }
                }, 300);
            } else {

                // Pages 0 and 3 close the activity; 1 and 2 go back to page 0; 4 goes back to page
                // 0 or page 2. Any other value does nothing.
                switch (pageType) {
                    case 0:
                    case 3:

                        Fragment fragment = getCurrentFragment();
                        if (fragment != null) {
                            if ((fragment instanceof BindCardFragment) && ((BindCardFragment) fragment).isLoading()) {
                                return;
                            }
                            if ((fragment instanceof VerifyFragment) && ((VerifyFragment) fragment).isLoading()) {
                                return;
                            }
                            if ((fragment instanceof PayMethodFragment) && ((PayMethodFragment) fragment).isLoading()) {
                                return;
                            }
                        }

                        if (fragment!=null) ((TTCJPayBaseFragment) fragment).inOrOutWithAnimation(true,false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                if(TTCJPayApiManager.getInstance()!=null){
                                    cancelPayApply();
                                    TTCJPayApiManager.getInstance().setActive(false).notifyPayResult();
                                }
                            }
                        }, 300);
                        break;

                    case 1:
                        // Leaving the balance page removes it, so returning later builds a new
                        // one.
                        switchFragment(1,0,true);
                        break;

                    case 2:
                        // Unlike the one-page case, a loading page here blocks only the switch
                        // back to page 0.
                        fragment = getCurrentFragment();
                        if (fragment!=null && ((fragment instanceof BindCardFragment) && ((BindCardFragment) fragment).isLoading() ||
                                (fragment instanceof VerifyFragment) && ((VerifyFragment) fragment).isLoading() ||
                                (fragment instanceof PayMethodFragment) && ((PayMethodFragment) fragment).isLoading())) {
                            return;
                        }

                        switchFragment(2, 0, true);
                        break;

                    case 4:
                        // Example: with paymentSerial "" this calls switchFragment(4,0,true), and
                        // with any non-empty serial it calls switchFragment(4,2,true).
                        if (TextUtils.isEmpty(getPaymentSerial())) {
                            switchFragment(4,0,true);
                        } else {
                            switchFragment(4,2,true);
                        }
                        break;
                }
            }
        }
    }

    public void setPaymentMethodInfo(TTCJPayPaymentMethodInfo paymentMethodInfo) {
        this.paymentMethodInfo = paymentMethodInfo;
        // A null info still replaces paymentMethodInfo, but payType keeps its previous value.
        if (paymentMethodInfo!=null)
            setPayType(paymentMethodInfo.paymentType);
    }

    public void setPayType(String payType){
        this.payType = payType;
    }
    public String getPayType(){
        return payType;
    }

    public TTCJPayPaymentMethodInfo getPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    /**
     * Builds the page for the current pageType and stores it in that page's field; pageType must
     * already hold the target, and any value outside 0 to 4 returns null without building
     * anything.
     */
    private TTCJPayBaseFragment createFragment(){

        switch (pageType) {
            case 0:
                updateStatusBarColor("#4D000000");
                payMethodFragment = new PayMethodFragment();
                return payMethodFragment;
            case 1:
                updateStatusBarColor("#4D000000");
                balanceFragment = new BalanceFragment();
                return balanceFragment;
            case 2:
                updateStatusBarColor("#4D000000");
                bindCardFragment = new BindCardFragment();
                return bindCardFragment;
            case 3:
                updateStatusBarColor("#4D000000");
                verifyFragment = new VerifyFragment();
                return verifyFragment;
            case 4:
                updateStatusBarColor("#ffffff");
                processingFragment = new ProcessingFragment();
                return processingFragment;

            default:
                return null;
        }
    }

    /**
     * Example: switchFragment(1,0,true) removes the balance page and nulls its field, sets
     * pageType to 0, hides every page, then shows the existing pay method page or builds one if
     * its field is null.
     */
    public void switchFragment(int fromPageType, int toPageType, boolean needAnim){
        // Asking for the page already recorded in pageType changes nothing, not even the page
        // named by fromPageType.
        if (pageType==toPageType) {
            return;
        }

        switch (fromPageType) {
            case 0:
                removeFragment(payMethodFragment, needAnim);
                payMethodFragment = null;
                break;
            case 1:
                removeFragment(balanceFragment, needAnim);
                balanceFragment = null;
                break;
            case 2:
                removeFragment(bindCardFragment, needAnim);
                bindCardFragment = null;
                break;
            case 3:
                removeFragment(verifyFragment, needAnim);
                verifyFragment = null;
                break;
            case 4:
                removeFragment(processingFragment, needAnim);
                processingFragment = null;
                break;
        }

        // pageType has to be updated before the cases below, since createFragment reads it to
        // decide which page to build.
        pageType = toPageType;

        // Hiding everything first leaves the target page as the only visible one, whether it was
        // shown again or freshly added.
        hideAllFragments(needAnim);

        switch (pageType) {
            case 0:
                updateStatusBarColor("#4D000000");
                if (payMethodFragment == null) {
                    addFragment(createFragment(), needAnim);
                } else {
                    showFragment(payMethodFragment, needAnim);
                }
                break;
            case 1:
                updateStatusBarColor("#4D000000");
                if (balanceFragment == null) {
                    addFragment(createFragment(), needAnim);
                } else {
                    showFragment(balanceFragment, needAnim);
                }
                break;
            case 2:
                updateStatusBarColor("#4D000000");
                if (bindCardFragment == null) {
                    addFragment(createFragment(), needAnim);
                } else {
                    showFragment(bindCardFragment, needAnim);
                }
                break;
            case 3:
                updateStatusBarColor("#4D000000");
                if (verifyFragment == null) {
                    addFragment(createFragment(), needAnim);
                } else {
                    showFragment(verifyFragment, needAnim);
                }
                break;
            case 4:
                updateStatusBarColor("#ffffff");
                if (processingFragment == null) {
                    addFragment(createFragment(), needAnim);
                } else {
                    showFragment(processingFragment, needAnim);
                }
                break;
        }
    }

    private void hideAllFragments(boolean needAnim){
        if (payMethodFragment!=null)hideFragment(payMethodFragment, needAnim);
        if (balanceFragment!=null)hideFragment(balanceFragment, needAnim);
        if (bindCardFragment!=null)hideFragment(bindCardFragment, needAnim);
        if (verifyFragment!=null)hideFragment(verifyFragment, needAnim);
        if (processingFragment!=null)hideFragment(processingFragment, needAnim);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Counts only the page fields that are non-null, so it depends on removals clearing them;
     * hidden pages still count.
     */
    public int getFragmentCount() {
        int count = 0;
        if (payMethodFragment!=null) count++;
        if (balanceFragment!=null) count++;
        if (bindCardFragment!=null) count++;
        if (verifyFragment!=null) count++;
        if (processingFragment!=null) count++;
        return count;
    }

    public void setPaymentSerial(String paymentSerial) {
        this.paymentSerial = paymentSerial;
    }

    public String getPaymentSerial() {
        return paymentSerial;
    }

    public void setStatusBarColor(String statusBarColor){
        this.statusBarColor = statusBarColor;
    }

    public String getLiveDetectionToken() {
        return liveDetectionToken;
    }

    public void setLiveDetectionToken(String liveDetectionToken) {
        this.liveDetectionToken = liveDetectionToken;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Sends the cancel event only when both the manager and its observer exist, passing null as
     * the event's data.
     */
    private void cancelPayApply() {
        if(TTCJPayApiManager.getInstance()!=null && TTCJPayApiManager.getInstance().getObserver()!=null)
            TTCJPayApiManager.getInstance().getObserver().onEvent("pay_apply_cannel", null);
    }

    private class PwdChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The pwd change action is checked again, and only the bind card page is notified,
            // even when it is hidden.
            if ("com.android.ttcjpaysdk.ttcjpayactivity.pwd.change.action".equals(action) && bindCardFragment!=null) {
                bindCardFragment.onPasswordChanged();
            }
        }
    }

    private class LiveDetectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.ttcjpaysdk.ttcjpayactivity.live.detection.succeed.action".equals(action)) {

                // An empty token is stored when the extra is absent, so a stale token from an
                // earlier broadcast is replaced.
                String token = "";
                if (intent.hasExtra("tt_cj_pay_live_detection_succeed_token")) {
                    token = intent.getStringExtra("tt_cj_pay_live_detection_succeed_token");
                }
                // The token is stored before the current page is notified; the pay method and
                // processing pages are not passed the payment serial, and pages of any other type
                // get nothing.
                setLiveDetectionToken(token);
                if (currentFragment!=null) {
                    if (currentFragment instanceof BindCardFragment) {
                        ((BindCardFragment) currentFragment).onLiveDetectionSucceed(getPaymentSerial(), getPayType());
                    } else if (currentFragment instanceof PayMethodFragment) {
                        ((PayMethodFragment) currentFragment).onLiveDetectionSucceed(getPayType());
                    } else if (currentFragment instanceof ProcessingFragment) {
                        ((ProcessingFragment) currentFragment).onLiveDetectionSucceed();
                    }
                }
            }
        }
    }

    public void showErrorMessage(String msg) {
        // If pageType is already 0, switchFragment returns at once and the verify page is not
        // removed.
        switchFragment(3, 0, true);
        // These pages are removed and their references cleared, so later visits build new instances
        // and getFragmentCount stops counting these pages.
        if (bindCardFragment != null) removeFragment(bindCardFragment, true);
        bindCardFragment = null;
        if (processingFragment != null) removeFragment(processingFragment, true);
        processingFragment = null;
        if (!TextUtils.isEmpty(msg)) {
            // The toast's vertical offset is the screen height minus 236 dp minus the status bar
            // height, and an empty message skips the toast.
            UIUtils.showToast(this,msg,0,Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,
                    UIUtils.getScreenHeight(this)-UIUtils.dipToPx(this,236.0F)- StatusBarUtils.getStatusBarHeight(this));
        }
    }
}
