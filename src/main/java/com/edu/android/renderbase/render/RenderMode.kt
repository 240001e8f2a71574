/*
 * Three render modes: native, web, or not supported.
 */
package com.edu.android.renderbase.render

public enum class RenderMode {
    NATIVE, WEB, NOT_SUPPORT;
}
