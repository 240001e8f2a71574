/*
 * Logging hooks for template code; their bodies are empty, so calls have no effect.
 */
package com.bytedance.bytewebview.template;

public class TemplateLog {

    static void logInfo(String tag, String msg) {
    }

    static void logWarning(String tag, String msg) {
    }
}
