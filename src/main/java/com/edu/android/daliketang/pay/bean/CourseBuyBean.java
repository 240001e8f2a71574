/*
 * Serializable holder for the banke/xiaoban pairs chosen for purchase. The setter stores the given
 * list reference, and each BankePair element is itself Serializable.
 */
package com.edu.android.daliketang.pay.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CourseBuyBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 课程id
     */
    private List<BankePair> bankeIds;

    public List<BankePair> getBankeIds() {
        return bankeIds;
    }

    public void setBankeIds(List<BankePair> bankeIds) {
        this.bankeIds = bankeIds;
    }
}
