// Stand-in for the cashier SDK's scheme opener hook (with a context): PayManager only holds the one the host sets; nothing calls into it.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayOpenSchemeWithContextInterface {
}
