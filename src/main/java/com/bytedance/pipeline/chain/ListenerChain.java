/*
 * Fans every lifecycle event out to a list of listeners, so one Listener can stand in for many.
 * Listeners run in insertion order, and an exception thrown by one stops the rest for that event.
 * The CopyOnWriteArrayList makes each loop walk a snapshot, so a listener added during a dispatch
 * is not called for that event and no ConcurrentModificationException arises.
 */
package com.bytedance.pipeline.chain;

import com.bytedance.pipeline.AppContextHolder;
import com.bytedance.pipeline.ClassroomConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerChain extends Listener {
    private List<Listener> listeners ;

    public ListenerChain(Listener... listeners){
        this.listeners =new CopyOnWriteArrayList<Listener>();
        // A null varargs array leaves the chain empty, but null elements inside a non-null array
        // are still stored, which is why every loop skips nulls.
        if(listeners==null) return;
        this.listeners.addAll(Arrays.asList(listeners));
    }

    public void addListener(Listener listener){
        // Duplicates are not checked, so adding the same listener twice makes it fire twice per
        // event.
        if(listener==null) return;
        this.listeners.add(listener);
    }


    @Override
    public <T>void onStart(AppContextHolder<T> context, ClassroomConfig config) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onStart(context,config);
        }
    }

    @Override
    public <T>void onSuccess(AppContextHolder<T> context, ClassroomConfig config) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onSuccess(context,config);
        }
    }

    @Override
    public <T>void onCancel(AppContextHolder<T> context, ClassroomConfig config) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onCancel(context,config);
        }
    }


    @Override
    public <T>void onError(AppContextHolder<T> context, ClassroomConfig config, Throwable error) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onError(context,config,error);
        }
    }


    @Override
    public <T>void onException(AppContextHolder<T> context, ClassroomConfig config, Throwable error) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onException(context,config,error);
        }
    }

    @Override
    public <T>void onCleanup(AppContextHolder<T> context, ClassroomConfig config, Throwable error) {
        for(Listener listener:listeners){
            if(listener==null) continue;
            listener.onCleanup(context,config,error);
        }
    }

}
