/*
 * Interface for items that are comparable to values of type T, adding no members of its own.
 */
package com.edu.classroom.im.ui.half.view.callone

interface CallOneItem<T> : Comparable<T>
