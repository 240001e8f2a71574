// Stand-in for the crash SDK's ensure uploader (com.bytedance.crash.upload.i): the maker's server can't be had, so a()
// writes the report to the log.
package com.bytedance.crash.upload;

import android.util.Log;

import com.bytedance.crash.entity.d;

public class i {
    public static void a(d report) {
        if (report != null) Log.w("NpthEnsure", report.json.toString());
    }
}
