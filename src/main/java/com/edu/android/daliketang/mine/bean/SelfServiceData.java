/*
 * Holds the self-service tabs and the FAQ entries together; both lists start empty rather than
 * null. addFaqs appends and returns this same object so calls can chain. isEmpty reports whether
 * both lists are empty.
 */
package com.edu.android.daliketang.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SelfServiceData {

    public static ChangeQuickRedirect changeQuickRedirect;

    private List<SelfServiceTab> tabs = new ArrayList<>();
    private List<FAQList> faqs = new ArrayList<>();

    public List<SelfServiceTab> getTabs() {
        return tabs;
    }

    /**
     * Stores the list it is given as is; the list is not copied.
     */
    public void setTabs(List<SelfServiceTab> tabs) {
        this.tabs = tabs;
    }

    public List<FAQList> getFaqs() {
        return faqs;
    }

    public SelfServiceData addFaqs(List<FAQList> faqs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{faqs}, this, changeQuickRedirect, false, 10027);
        if (proxyResult.isSupported){
            return (SelfServiceData) proxyResult.result;
        }
        this.faqs.addAll(faqs);
        return this;
    }

    public boolean isEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10028);
        if (proxyResult.isSupported){
            return (Boolean) proxyResult.result;
        }
        // True only when both lists are empty; for example, zero tabs and two FAQs gives false.
        return tabs.isEmpty() && faqs.isEmpty();
    }
}
