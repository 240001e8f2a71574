/*
 * Fixed render error -603 whose message is simply the class name.
 */
package com.edu.android.cocos.render.core

class QuitInLoadingError :
        RenderError(
                -603,
                "QuitInLoadingError",
                null
        )
