// Stand-in for the cashier SDK's (CJPay) fragment callback base: the type a cashier page's action listener
// extends; its pages add their own actions.
package com.android.ttcjpaysdk.base.framework

interface BaseFragmentCallback
