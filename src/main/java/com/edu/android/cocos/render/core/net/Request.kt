/*
 * Holds a fixed description of an HTTP call: method, URL, query/form/multipart parameters or a
 * JSON body object, headers and the POST content type. Callers fill a Builder, where each params*
 * call also sets the method and content type, and build() turns it into a Request. The last
 * params* call decides method and content type, but values stored by earlier calls stay in place.
 */
package com.edu.android.cocos.render.core.net

class Request(builder: Builder) {

    @get:JvmName("method")
    val method: Method = builder.method!!
    @get:JvmName("url")
    val url: String = builder.url
    @get:JvmName("paramsBody")
    val paramsBody: Any? = builder.paramsBody
    @get:JvmName("paramsMap")
    val paramsMap: Map<String, String>? = builder.paramsMap
    @get:JvmName("header")
    val header: Map<String, String> = builder.header!!
    @get:JvmName("contentType")
    val contentType: PostContentType? = builder.contentType



    class Builder(internal val url: String) {
        internal var method: Method? = null
        internal var contentType: PostContentType? = null //仅在 POST下生效
        internal var paramsMap: Map<String, String>? = null //Multipart、FormUrlEncoded、Query
        internal var paramsBody: Any? = null //Body
        internal var header: Map<String, String>? = null
        fun paramsBody(param: Any): Builder {
            method = Method.POST
            contentType = PostContentType.JSON
            this.paramsBody = param
            return this
        }

        /**
         * GET clears contentType because it only applies to POST; a paramsBody from an earlier
         * call is not cleared.
         */
        fun paramsQuery(params: Map<String, String>): Builder {
            method = Method.GET
            contentType = null
            paramsMap = params
            return this
        }

        fun paramsMultipart(params: Map<String, String>): Builder {
            method = Method.POST
            contentType = PostContentType.MULTIPART
            paramsMap = params
            return this
        }

        fun paramsForm(params: Map<String, String>): Builder {
            method = Method.POST
            contentType = PostContentType.FORM_URLENCODED
            paramsMap = params
            return this
        }

        fun header(header: Map<String, String>) :Builder{
            this.header = header
            return this
        }

        fun build(): Request {
            // Defaulting here means the constructor's header!! always succeeds, so a missing
            // header map becomes an empty one.
            header = header ?: emptyMap()
            return Request(this)
        }
    }
}
