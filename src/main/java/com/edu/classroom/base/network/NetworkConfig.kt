/*
 * Immutable network settings made by a DSL Builder: each property is copied from the builder when
 * built, and build() puts a staging or production default into an empty host, chosen by boe.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.c.a_2
import com.edu.classroom.base.config.ClassroomConfigDsl

class NetworkConfig private constructor(builder: Builder) {

    val host = builder.host
    val boe = builder.boe
    val debug = builder.debug
    val isHttpsDisabled = builder.httpsDisabled
    val isEnableNewDns = builder.enableNewDns
    val interceptors = builder.interceptors

    @ClassroomConfigDsl
    class Builder {
        /**
         * The private setter means only build() assigns host inside this class.
         */
        var host: String = ""
            private set
        var boe: Boolean = false
        var debug: Boolean = false
        var httpsDisabled: Boolean = false
        var enableNewDns: Boolean = false
        var interceptors: Set<a_2>? = null

        fun build(): NetworkConfig {
            // For example, boe = true with host still empty gives "api-staging.example".
            if (host.isEmpty()) {
                host = if (boe)
                    "api-staging.example"
                else
                    "api.example"
            }
            return NetworkConfig(this)
        }
    }

}
