// Stand-in for the account SDK's event log service (com.ss.android.account.applog.AppLogService), outside code that
// can't be had: the type an AppEnvironment hands out as its logger; no member of it is called.
package com.ss.android.account.applog;

public interface AppLogService {
}
