/*
 * Marker interface that makes ranked items comparable to their own type T.
 */
package com.edu.classroom.im.ui.view.widget

interface RankedData<T> : Comparable<T>
