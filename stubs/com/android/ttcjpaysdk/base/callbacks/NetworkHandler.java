// Stand-in for the cashier SDK's (CJPay) network handler: the host's own network layer, which a host may hand the
// cashier through the facade. No member of it is called.
package com.android.ttcjpaysdk.base.callbacks;

public interface NetworkHandler {
}
