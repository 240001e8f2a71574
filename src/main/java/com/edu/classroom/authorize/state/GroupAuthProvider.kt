/*
 * Supplies the current group auth arrangement as an RxJava Observable.
 */
package com.edu.classroom.authorize.state

import edu.drariza.common.GroupAuth
import io.reactivex.Observable

/**
 * 获取当前的分组互动编排数据
 */
interface GroupAuthProvider {
    fun getGroupAuthObservable(): Observable<GroupAuth>
}
