/*
 * Fixed render error -603 whose message is just its own class name.
 */
package com.edu.android.interactive.renderbase

class QuitInLoadingError : RenderError(-603, "QuitInLoadingError")
