/*
 * Works out a memory budget in bytes as the smaller of the value from b.e() and a per-ABI cap, or
 * -1 when no budget can be given.
 */
package com.edu.classroom.base.utils

import android.os.Build
import com.bytedance.apm.util.b

internal object MemoryUtils {
    /**
     * 内存可用预算
     * @return 预算字节大小，对于32位手机最大是3M，64位是4M，如果拿不到当前 heap 可用大小，返回 -1
     */
    fun getMemoryBudget(): Long {
        val javaHeapAvailableMemorySize: Long = b.e()

        if (javaHeapAvailableMemorySize <= 0) {
            return -1
        }

        // Before Lollipop the 64-bit ABI list cannot be read, so -1 is returned. On a 64-bit
        // device with 10 MB reported, min(10485760, 4194304) gives 4194304.
        val budget: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val isSupports64: Boolean = !(Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS!!.isEmpty())
            val heapSizeLimit: Int = if (isSupports64) 4 * 1024 * 1024 else 3 * 1024 * 1024

            minOf(javaHeapAvailableMemorySize, heapSizeLimit.toLong())
        } else {
            -1
        }

        return budget
    }

}
