// Stand-in for the crash SDK's stack helper (com.bytedance.crash.util.ac): a() is a throwable's stack trace as text.
package com.bytedance.crash.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ac {
    public static String a(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
