package com.edu.android.common.thirdsdk.helper;

/**
 * The captcha verifier SdkHostProvider hands the account SDK. The account SDK here is a stand-in that asks it
 * for nothing.
 */
public class TuringVerifier implements com.ss.android.a.a.a_2 {
}
