/*
 * Defines the lifecycle callbacks of a pipeline run: start, success, cancel, error, exception and
 * cleanup. Each final dispatch method forwards straight to the matching on-hook, and every hook
 * has an empty body, so a subclass overrides only the events it needs.
 */
package com.bytedance.pipeline.chain;

import com.bytedance.pipeline.AppContextHolder;
import com.bytedance.pipeline.ClassroomConfig;

public abstract class Listener {

     /**
      * The dispatch methods take a raw AppContextHolder and pass it to the generic hook, so T is
      * inferred through an unchecked conversion.
      */
     final public void dispatchStart(AppContextHolder context,ClassroomConfig  config){
        this.onStart(context,config);
    }


     final public void dispatchSuccess(AppContextHolder context,ClassroomConfig  config){
        this.onSuccess(context,config);
    }


     final public void dispatchCancel(AppContextHolder context,ClassroomConfig  config ){
        this.onCancel(context,config);
    }


     final public void dispatchError(AppContextHolder context,ClassroomConfig  config,Throwable error ){
        this.onError(context,config,error);
    }




     final public void dispatchException(AppContextHolder context,ClassroomConfig  config,Throwable error ){
        this.onException(context,config,error);
    }


     final public void dispatchCleanup(AppContextHolder context,ClassroomConfig  config,Throwable error ){
        this.onCleanup(context,config,error);
    }



    /**
     * Empty default: any event a subclass does not override is silently ignored.
     */
    public <T>void onStart(AppContextHolder<T> context, ClassroomConfig config){

    }

    public <T>void onSuccess(AppContextHolder<T> context, ClassroomConfig config){

    }

    public <T>void onCancel(AppContextHolder<T> context, ClassroomConfig config){

    }

    public <T>void onError(AppContextHolder<T> context, ClassroomConfig config, Throwable error){

    }

    public <T>void onException(AppContextHolder<T> context, ClassroomConfig config, Throwable error){

    }

    public <T>void onCleanup(AppContextHolder<T> context, ClassroomConfig config, Throwable error){

    }


}
