/*
 * Teaching module contract with one call to preload the classroom.
 */
package com.edu.android.common.module.depend;

/**
 * 获取上课模块相关的实例对象
 */
public interface TeachDepend {

    void tryPreloadClassroom();

}
