/*
 * Fixed render error -601 for a view not attached into its parent.
 */
package com.edu.android.interactive.renderbase

class NotAttachViewError : RenderError(-601, "view not attached into parent")
