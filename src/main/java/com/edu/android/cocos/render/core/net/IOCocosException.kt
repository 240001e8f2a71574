/*
 * Code 700 failure for exceptions thrown while requesting; a null detail becomes empty.
 */
package com.edu.android.cocos.render.core.net

class IOCocosException(msg: String?) : CocosException(700, "请求出现io错误", msg ?: "")
