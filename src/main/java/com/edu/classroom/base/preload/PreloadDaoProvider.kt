/*
 * Supplies a PreloadDao; PreloadDatabase implements it.
 */
package com.edu.classroom.base.preload

interface PreloadDaoProvider {

    fun getPreloadDao(): PreloadDao
}
