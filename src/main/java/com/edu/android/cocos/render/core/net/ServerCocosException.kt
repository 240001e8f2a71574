/*
 * Marks a server-reported error after a successful HTTP exchange; null messages become empty.
 */
package com.edu.android.cocos.render.core.net

class ServerCocosException(code : Int, msg : String?) : CocosException(
    code,
    "http请求成功，server返回错误",
    msg ?: ""
)
