/*
 * Code 701 failure for invalid JSON; a null detail becomes an empty originMessage.
 */
package com.edu.android.cocos.render.core.net

class JsonCocosException(msg: String?) : CocosException(701, "json有误", msg ?: "")
