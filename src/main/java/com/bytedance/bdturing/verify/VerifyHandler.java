/*
 * A two-step contract: shouldVerify judges a code, and verify runs the check and returns a
 * boolean.
 */
package com.bytedance.bdturing.verify;

import android.content.Context;

import com.bytedance.bdturing.VerifyParams;

public interface VerifyHandler {

    boolean verify(Context context, int domainId, String host, VerifyParams params);

    boolean shouldVerify(int code);
}
