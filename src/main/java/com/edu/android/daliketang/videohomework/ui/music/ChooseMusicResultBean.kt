/*
 * Holds the result of a music choice: whether the current music was cancelled, plus an optional
 * origin, song and local path, all fixed at construction. Equality and hashing both cover all four
 * fields, so two results built from equal values count as equal and hash alike.
 */
package com.edu.android.daliketang.videohomework.ui.music

import com.edu.android.base.videohomwork.model.MusicSong

/**
 * 选择音乐结果
 * @param isCancelCurrentMusic 是否是取消当前选择的音乐
 * @param musicOrigin 暂无
 * @param musicSong 音乐数据
 * @param musicLocalPath 音乐数据的本地地址
 */
class ChooseMusicResultBean {
    val isCancelCurrentMusic: Boolean
    val musicOrigin: String?
    val musicSong: MusicSong?
    val musicLocalPath: String?

    constructor(
        isCancelCurrentMusic: Boolean,
        musicOrigin: String?,
        musicSong: MusicSong?,
        musicLocalPath: String?,
    ) {
        this.isCancelCurrentMusic = isCancelCurrentMusic
        this.musicOrigin = musicOrigin
        this.musicSong = musicSong
        this.musicLocalPath = musicLocalPath
    }

    companion object {
        /**
         * Builds a cancellation result that carries no song and no local path.
         */
        fun empty() = ChooseMusicResultBean(true, "", null, null)
    }

    override fun toString(): String {
        return "ChooseMusicResultBean(isCancelCurrentMusic=$isCancelCurrentMusic, musicOrigin=$musicOrigin, musicSong=$musicSong, musicLocalPath=$musicLocalPath)"
    }

    /**
     * Folds the same four fields that equals compares with the usual multiplier of 31, and counts
     * a null field as 0, so equal beans always give equal hash codes.
     */
    override fun hashCode(): Int {
        var result = if (isCancelCurrentMusic) 1 else 0
        result = 31 * result + (musicOrigin?.hashCode() ?: 0)
        result = 31 * result + (musicSong?.hashCode() ?: 0)
        result = 31 * result + (musicLocalPath?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChooseMusicResultBean) return false
        // Fields are compared one by one, and the first mismatch ends the check; nullable fields
        // compare with ==, so two nulls match.
        if (isCancelCurrentMusic != other.isCancelCurrentMusic) return false
        if (musicOrigin != other.musicOrigin) return false
        if (musicSong != other.musicSong) return false
        if (musicLocalPath != other.musicLocalPath) return false
        return true
    }
}
