/*
 * File-private codes 700 and 701, the same values the IO and JSON exceptions pass as literals.
 */
package com.edu.android.cocos.render.core.net

private const val IO = 700
private const val JSON = 701
