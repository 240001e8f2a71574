/*
 * Receives the xiaobanName that BankeHonorRankRequest reads from rank responses.
 */
package com.edu.android.daliketang.mycourse.honor

interface HonorNameBinder {
    fun bindName(name: String)
}
