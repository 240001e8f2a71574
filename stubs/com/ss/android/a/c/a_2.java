// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the security SDK's start the host hands the SDK (com.ss.android.a.c.a_2); the app calls none of its members.
package com.ss.android.a.c;

public interface a_2 {
}
