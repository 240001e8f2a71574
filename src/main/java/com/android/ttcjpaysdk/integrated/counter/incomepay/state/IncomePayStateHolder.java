/*
 * Holds one process-wide flag that records whether the user switched income pay on. getInstance
 * builds the single instance lazily under the class lock. The flag starts false, and reset sets it
 * back to false.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.state;

import com.android.ttcjpaysdk.integrated.counter.state.CounterStateCache;

public class IncomePayStateHolder {

    private static IncomePayStateHolder instance;
    private boolean useIncomePay = false;

    private IncomePayStateHolder() {
    }

    public synchronized static IncomePayStateHolder getInstance() {

        if (instance == null) {
            instance = new IncomePayStateHolder();
        }
        return instance;

    }

    /* 设置是否唤醒支付 */
    public void setUseIncomePay(boolean status) {
        useIncomePay = status;
    }

    /* 判断是否可以进行收益支付, 存在收益支付权益 && 进行了唤醒 */
    public boolean canUseIncomePay() {
        // True only when the counter info reports income pay and the flag is also set.
        return CounterStateCache.counterInfo.isHasIncomePay() && useIncomePay;
    }

    public void reset() {
        useIncomePay = false;
    }
}
