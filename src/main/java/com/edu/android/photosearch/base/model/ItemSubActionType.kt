/*
 * Declares a parameterless annotation whose only member is an empty companion object.
 */
package com.edu.android.photosearch.base.model

annotation class ItemSubActionType {
    companion object
}
