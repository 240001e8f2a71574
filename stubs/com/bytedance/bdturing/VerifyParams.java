// Stand-in for the anti-bot verification SDK's request parameters (com.bytedance.bdturing.VerifyParams), outside code
// that can't be had: only named as the type a VerifyHandler receives; no member of it is called.
package com.bytedance.bdturing;

public class VerifyParams {
}
