/*
 * Pairs a banke id with a xiaoban id, and is Serializable so it can be put in Intents or Bundles.
 * equals and hashCode both use the two ids and accept null for either, so equal pairs can serve as
 * map keys or be de-duplicated in sets. The fields are set only in the constructor.
 */
package com.edu.android.daliketang.pay.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Objects;

public class BankePair implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String bankeId;
    private String xiaobanId;

    public BankePair(String bankeId, String xiaobanId) {
        this.bankeId = bankeId;
        this.xiaobanId = xiaobanId;
    }

    public String getBankeId() {
        return bankeId;
    }

    public String getXiaobanId() {
        return xiaobanId;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 13363);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (this == o) {
            return true;
        } else {
            // getClass is compared instead of using instanceof, so an instance of a subclass never
            // equals a plain BankePair.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BankePair bankePair = (BankePair) o;
            if (!Objects.equals(bankeId, bankePair.bankeId)) {
                return false;
            }
            return Objects.equals(xiaobanId, bankePair.xiaobanId);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13364);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Computes 31 * hash(bankeId) + hash(xiaobanId), counting null as 0. For example, two
        // nulls give 0, and a null bankeId with xiaobanId "a" gives "a".hashCode(). Overflow
        // simply wraps around.
        int result = 0;
        if (bankeId != null) {
            result = bankeId.hashCode();
        }
        int i = result * 31;
        result = 0;
        if (xiaobanId != null) {
            result = xiaobanId.hashCode();
        }
        return i + result;
    }
}
