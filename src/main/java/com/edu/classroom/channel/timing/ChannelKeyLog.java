/*
 * Sends a tag and message to KeyLogUtil.logKeyWithTag, giving the channel classes one entry point
 * for key logs.
 */
package com.edu.classroom.channel.timing;

import com.edu.classroom.base.log.KeyLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelKeyLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 26245).isSupported) {
            return;
        }
        KeyLogUtil.logKeyWithTag(tag, msg);
    }
}
