package com.edu.android.cocos.render.core.net

/**
 * Only meaningful for POST; paramsQuery sets GET with a null content type.
 */
enum class PostContentType {
    FORM_URLENCODED, //请求体内容 a=b&c=d 格式
    MULTIPART,       //请求体内容是multiPart
    JSON             //请求体是json，需要 post
}
