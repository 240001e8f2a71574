/*
 * Voucher list with its label; each voucher has a number, type, label and a reduced amount as an
 * int.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class VoucherInfo implements JsonSerializable {

    public String vouchers_label = "";
    public ArrayList<Voucher> vouchers = new ArrayList<>();


    public static class Voucher implements JsonSerializable {
        public String voucher_no = "";
        public String voucher_type = "";
        public String label = "";
        public int reduce_amount;
    }

}
