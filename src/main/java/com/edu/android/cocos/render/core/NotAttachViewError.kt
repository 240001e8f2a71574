/*
 * Fixed render error -601 signalling that the view is not attached to a parent.
 */
package com.edu.android.cocos.render.core

class NotAttachViewError :
        RenderError(
                -601,
                "view not attached into parent",
                null
        )
