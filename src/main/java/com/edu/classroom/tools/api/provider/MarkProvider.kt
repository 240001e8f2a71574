/*
 * Contract for a mark service that also follows RoomLifecycle: add a mark with a time and image,
 * delete marks by id, read the mark list, and observe add and delete outcomes as LiveData.
 */
package com.edu.classroom.tools.api.provider

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.edu.classroom.base.network.ResultCallback
import com.edu.classroom.room.RoomLifecycle
import edu.drariza.mark.MarkInfo

interface MarkProvider : RoomLifecycle {
    fun addMark(markName: String, time: Long, image: Bitmap)
    fun deleteMark(markName: String, markIds: List<String>, onSuccess: ResultCallback<String>? = null)
    fun getMarkList(): List<MarkInfo>
    val addMarkResults: LiveData<MarkResult>
    val deleteMarkResults: LiveData<MarkResult>
}
