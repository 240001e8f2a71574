// Stand-in for the cashier SDK's (CJPay) JSON marker interface: the SDK's data beans implement it; it has no members.
package com.android.ttcjpaysdk.base.json;

public interface JsonSerializable {
}
