/*
 * List item of type 1026 that wraps one TransferRecord. TransferRecordFragment creates one per
 * record in a response.
 */
package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.TransferRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class TransferRecordModel implements Item, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TransferRecord transferRecord;

    public TransferRecordModel(TransferRecord transferRecord) {
        this.transferRecord = transferRecord;
    }

    public TransferRecordModel() {
    }

    @Override
    public int getType() {
        // Matches the id under which TransferRecordFragment registers TransferRecordAdapter.
        return 1026;
    }

    public TransferRecord getTransferRecord() {
        return transferRecord;
    }

    public void setTransferRecord(TransferRecord transferRecord) {
        this.transferRecord = transferRecord;
    }

    @Override
    public String toString() {
        // A patch that reports isSupported supplies the string. Otherwise it is built from the
        // record and getType().
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14059);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OrderModel{" +
                "transferRecord=" + transferRecord +
                "type=" + getType() +
                '}';
    }
}
