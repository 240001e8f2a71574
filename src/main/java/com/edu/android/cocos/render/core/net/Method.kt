/*
 * These are the methods loadResponse dispatches on; adding one makes that when fail to compile
 * until it handles the new value.
 */
package com.edu.android.cocos.render.core.net

/**
 * http请求的方式
 */
enum class Method {
    GET,
    POST,
}
