/*
 * Makes setValue and postValue public. setValue first calls ThreadChecker.checkMainThread;
 * postValue just delegates.
 */
package com.bytedance.livedata;

public class SafeLiveData<T> extends LifecycleLiveData<T> {

    public SafeLiveData() {
    }

    //post消息，抛到下一个循环消息队列里面执行，代理到父类方法执行
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        ThreadChecker.checkMainThread();
        super.setValue(value);
    }

}
