package com.edu.android.common.thirdsdk.helper;

/**
 * The security SDK's start SdkHostProvider hands the account SDK. The account SDK here is a stand-in that asks
 * it for nothing.
 */
public class MetaSecInit implements com.ss.android.a.c.a_2 {
}
