/*
 * Carries one combo_ptcode string and implements both JsonSerializable and Serializable.
 */
package com.android.ttcjpaysdk.integrated.counter.incomepay.bean;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.io.Serializable;

public class CJPayComboParams implements JsonSerializable, Serializable {
    public String combo_ptcode;
}
