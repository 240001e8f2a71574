// Stand-in for the cashier SDK's (CJPay) refresh event: a payload-free signal, posted on its EventBus, that the
// open cashier pages reload.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class RefreshEvent : BaseEvent()
