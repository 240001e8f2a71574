// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the captcha verifier the host hands the SDK (com.ss.android.a.a.a_2); the app calls none of its members.
package com.ss.android.a.a;

public interface a_2 {
}
