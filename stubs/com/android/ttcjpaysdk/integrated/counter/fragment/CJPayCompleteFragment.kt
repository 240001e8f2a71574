// Stand-in for the cashier SDK's (CJPay) pay complete page, which the counter stand-in never opens: only its
// callback, which the complete wrapper calls when the user leaves the page.
package com.android.ttcjpaysdk.integrated.counter.fragment

class CJPayCompleteFragment {
    interface CJPayCompleteFragmentCallback {
        fun onComplete()
    }
}
