// Stand-in for Anko's logging facade under its obfuscated name (org.jetbrains.anko.i): b(logger, message, error) logs an error.
package org.jetbrains.anko;

public class i {
    public static void b(AnkoLogger logger, Object message, Throwable thr) { LoggingKt.error(logger, message, thr); }
}
