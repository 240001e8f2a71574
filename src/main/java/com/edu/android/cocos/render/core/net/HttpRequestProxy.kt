package com.edu.android.cocos.render.core.net

/**
 * Lets the host perform HTTP requests in place of the built-in executor.
 */
interface HttpRequestProxy {


    /**
     * Whatever is returned is logged by HttpRequestExecutor like its own responses.
     */
    fun loadResponse(request: Request) : Response
}
