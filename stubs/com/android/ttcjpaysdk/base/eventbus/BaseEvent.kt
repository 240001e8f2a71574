// Stand-in for the cashier SDK's (CJPay) event base class: the events posted on its EventBus extend it; it has no members.
package com.android.ttcjpaysdk.base.eventbus

open class BaseEvent
