// Stand-in for the cashier SDK's (CJPay) selected pay type of the confirm page: the show types the confirm button
// reads (2 a listed method, 3 and 4 adding a bank card), with nothing selected as 0 and paying from income as 5,
// outside those.
package com.android.ttcjpaysdk.integrated.counter.wrapper

enum class SelectPayTypeEnum(val value: Int) {
    SelectNone(0),
    IncomePay(5)
}
