package com.edu.classroom.base.network

interface ServiceLocator {
    /**
     * The type parameter ties the returned instance to clazz, so callers need no cast.
     */
    fun <T> getService(clazz: Class<T>): T

    /** getService under the name most callers use */
    fun <T> create(clazz: Class<T>): T = getService(clazz)
}
