/*
 * Lifecycle states of a transfer task, each paired with a lowercase string value.
 */
package com.tt.xs.miniapp.filetransfer

enum class TaskStatus(val value: String) {
    IDLE("idle"), EXECUTING("executing"), DONE("done"), FAIL("fail"), ABORT("abort")
}
