// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// its timeout settings (com.ss.android.g) are the project's TimeoutConfig under the SDK's name.
package com.ss.android;

public class g extends TimeoutConfig {
    /** the timeout in milliseconds */
    public g a(long timeout) {
        setTimeout(timeout);
        return this;
    }
}
