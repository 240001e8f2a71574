/*
 * Three envelope states: received, not yet received, and OFF when no envelope exists.
 */
package com.edu.classroom.envelope.api

import com.meituan.robust.ChangeQuickRedirect

/**
 * 红包数据的生命周期
 */
enum class EnvelopeState {
    RECEIVED,
    UNRECEIVED,
    OFF;//无红包

    companion object{
        @JvmField var changeQuickRedirect:ChangeQuickRedirect ? = null
    }
}
