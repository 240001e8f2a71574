// Stand-in for the AppLog SDK's context provider (com.ss.android.common): the app implements it; only the members
// the app calls.
package com.ss.android.common;

import android.content.Context;

public interface BallotLog {
    Context getContext();
}
