/*
 * Declares one operation that maps a given cocos creator URL string to another string.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

/**
 * @Package com.edu.classroom.courseware.api.provider.keynote.lego.cocos
 * @ClassName StringResolver
 */

interface StringResolver {
    fun resolve(cocosCreatorUrl: String): String
}
