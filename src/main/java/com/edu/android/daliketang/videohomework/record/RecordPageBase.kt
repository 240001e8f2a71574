/*
 * Empty open base class that EditPageNavigator extends.
 */
package com.edu.android.daliketang.videohomework.record

open class RecordPageBase {
}
