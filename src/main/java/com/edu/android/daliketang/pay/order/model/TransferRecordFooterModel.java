/*
 * List item of type 1027 holding the footer text shown under the transfer records.
 * TransferRecordFragment formats the text and adds it last.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TransferRecordFooterModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String footerHint;

    public TransferRecordFooterModel() {
    }

    public TransferRecordFooterModel(String footerHint) {
        this.footerHint = footerHint;
    }

    @Override
    public int getType() {
        // Matches the id under which TransferRecordFragment registers TransferRecordFooterAdapter.
        return 1027;
    }

    public String getFooterHint() {
        return footerHint;
    }

    public void setFooterHint(String footerHint) {
        this.footerHint = footerHint;
    }
}
