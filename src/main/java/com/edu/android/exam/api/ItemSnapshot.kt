/*
 * Wraps one Gson-mapped snapshot id; reading it unset throws.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class ItemSnapshot {
    @SerializedName("item_snapshot_id")
    lateinit var itemSnapshotId: String
}
