/*
 * Wraps a MutableLiveData so that an observer added after a value was set does not receive that
 * old value. observe records the observer with its owner. If the current LiveData holds a non-null
 * value, observe first swaps in a fresh, empty one and re-registers every earlier observer on it.
 * It then registers the new observer and hooks the owner's ON_DESTROY to clear the records. When
 * the last observer leaves, the inner LiveData is dropped, so getValue returns null and setValue
 * and postValue do nothing until the next observe.
 */
package com.bytedance.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@MainThread
public class LifecycleLiveData<T> {
    //监听列表
    private final Set<Observer<T>> observers = new HashSet<>();
    //代理的LiveData
    @Nullable
    private MutableLiveData<T> liveData;
    //真实的lifecycle和监听者对应表
    private final List<Pair<Observer<T>,LifecycleOwner>> observerOwners = new ArrayList<>();

    //注册观察者，并与生命周期绑定
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        if (observers.contains(observer)) {
            throw new IllegalArgumentException("Can't add the same observer twice");
        }
        // recreateLiveData runs before this observer's pair is added, so its re-register loop
        // covers only earlier observers and the new one is registered just once.
        observers.add(observer);

        //如果liveData不存在或已有数据，则重新创建一个liveData
        recreateLiveData();
        //建立观察者与实际生命周期的对应关系
        observerOwners.add(Pair.create(observer,owner));
        //正式注册对LiveData数据的监听
        liveData.observe(owner, observer);

        //监听生命周期消除，用于删除注册的监听
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // Skips this step if removeObserver already took the pair out. Only the local
                // records are cleared here, because LiveData itself drops observers whose owner is
                // destroyed.
                if (observerOwners.contains(Pair.create(observer, owner))) {
                    removeObserverInternal(observer);
                }
            }
        });
    }

    @Nullable
    public T getValue() {
        return liveData != null ? liveData.getValue() : null;
    }

    //创建一个liveData
    private void recreateLiveData() {
        // Example: A observes, setValue(x) runs, then B observes. A moves to a new, empty LiveData
        // and B joins it, so B never receives x and A gets no second delivery.
        if (liveData != null) {
            // clean the liveData if it has invalid value
            // as a result, we can avoid sending the obsolete value to new subscribers
            // this new liveData has no value
            if (liveData.getValue() != null) {
                //已有数据，则清除所有的注册关系
                for (Pair<Observer<T>, LifecycleOwner> pair : observerOwners) {
                    liveData.removeObserver(pair.first);
                }
                //新建一个liveData
                liveData = new MutableLiveData<>();
                //对新生命周期
                for (Pair<Observer<T>, LifecycleOwner> pair : observerOwners) {
                    if (pair.second != null) {   //绑定生命周期贯活
                        liveData.observe(pair.second, pair.first);
                    } else {
                        liveData.observeForever(pair.first);
                    }
                }
            }
        } else {
            liveData = new MutableLiveData<>();
        }
    }

    //setValue 通知消息
    protected void setValue(T value) {
        // Does nothing while no observer is registered, so a value set then is lost rather than
        // kept.
        if (liveData != null) {
            liveData.setValue(value);
        }
    }

    //postValue 通知消息
    protected void postValue(T value) {
        if (liveData != null) {
            liveData.postValue(value);
        }
    }

    //移除对应的观察者
    public void removeObserver(@NonNull final Observer<T> observer) {
        if (liveData != null) {
            //代理移除观察
            liveData.removeObserver(observer);
            //实体移除观察
            removeObserverInternal(observer);
        }
    }

    private void removeObserverInternal(@NonNull final Observer<T> observer) {
        observers.remove(observer);

        for (Iterator<Pair<Observer<T>, LifecycleOwner>> iterator = observerOwners.iterator(); iterator.hasNext(); ) {
            final Pair<Observer<T>, LifecycleOwner> pair = iterator.next();
            // Compares by identity and stops at the first match. observe rejects a repeated
            // observer, so at most one pair matches.
            if (pair.first == observer) {
                iterator.remove();
                break;
            }
        }
        // Drops the inner LiveData and its value once nothing observes it, so the next observe
        // starts with a fresh one.
        if (liveData != null && !liveData.hasObservers()) {
            liveData = null;
        }
    }
}
