// Stand-in for the cashier SDK's face liveness hook: PayManager only holds the one the host sets; nothing calls into it.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayDoFaceLive {
}
