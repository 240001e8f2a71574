/*
 * HTTP failure that stores the response status as its code; a null status message is stored as
 * empty.
 */
package com.edu.android.cocos.render.core.net

class HttpCocosException(code: Int, msg: String?) : CocosException(code, "http request failed",
    msg ?: "")
