// Stand-in for the Helium engine's log (com.lanrotec.loader.Log): the message's parts joined with spaces, to
// android.util.Log.
package com.lanrotec.loader;

public final class Log {
    private Log() {
    }

    public static void i(String tag, Object... parts) {
        android.util.Log.i(tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        android.util.Log.d(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        android.util.Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
