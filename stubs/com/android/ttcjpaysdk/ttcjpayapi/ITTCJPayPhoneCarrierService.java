// Stand-in for the cashier SDK's phone carrier service hook: PayManager only holds the one the host sets; nothing calls into it.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface ITTCJPayPhoneCarrierService {
}
