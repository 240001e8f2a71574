/*
 * Declares one check of whether a url matches a rule.
 */
package com.edu.android.common.interceptor

interface UrlMatcher {
    fun matches(url: String?, rule: String?): Boolean
}
