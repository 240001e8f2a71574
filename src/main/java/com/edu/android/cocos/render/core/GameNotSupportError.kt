/*
 * Fixed render error carrying code -604 and the name GameNotSupportError.
 */
package com.edu.android.cocos.render.core

class GameNotSupportError: RenderError(-604, "GameNotSupportError", null)
