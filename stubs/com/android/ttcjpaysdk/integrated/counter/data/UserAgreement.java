// Stand-in for the cashier SDK's (CJPay) user agreement bean: the cashier UI only holds and copies it.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class UserAgreement implements JsonSerializable {
}
