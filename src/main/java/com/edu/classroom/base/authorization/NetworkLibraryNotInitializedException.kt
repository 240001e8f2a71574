package com.edu.classroom.base.authorization

/**
 * The token request could not be made because the network library is not initialized yet.
 */
class NetworkLibraryNotInitializedException(message: String? = null) : Exception(message)
