/*
 * Looks up LegoBridgeModule's bridge handlers by reflection and registers them under their
 * JavaScript call names, building its tables lazily. getSubscriberInfoMap fills the name-to-class
 * table on first use and registers the owning class's methods when the requested name is known. It
 * then copies the whole registration table into the caller's map. Both tables are static, so every
 * instance of this index shares them.
 */
package com.bytedance.sdk.bridge;

import com.edu.android.legobase.jsbridge.LegoBridgeModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_legobase implements SubscriberInfoIndex {
    /**
     * Class to its MethodInfoMap, keyed inside by call name; putSubscriberInfo adds to it and a
     * failed method lookup removes the class's entry.
     */
    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    /**
     * Call name to owning class; all five names point at LegoBridgeModule, and an empty table
     * means it has not been filled yet.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Each ParamInfo array lists the Java parameters in order. The one-argument entry stands for
     * the leading BridgeContext, and each later entry repeats the parameter's type, a key string
     * and a value of that type. A new bridge method must keep this array, the getDeclaredMethod
     * signature and the name table in step.
     */
    public void putSubscriberInfoMap( Class<?> clazz ) {
        if ( clazz.equals( LegoBridgeModule.class )) {
            try {
                putSubscriberInfo( LegoBridgeModule.class ,
                            LegoBridgeModule.class.getDeclaredMethod("failure", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class) ,
                            "lego.failure" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "code" , "" , false) ,
                                new ParamInfo( 0 , String.class , "message" , "" , false) ,
                                new ParamInfo( 0 , String.class , "extra_data" , "" , false)});

                putSubscriberInfo( LegoBridgeModule.class ,
                            LegoBridgeModule.class.getDeclaredMethod("mediaStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class, String.class) ,
                            "lego.mediaStatus" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "url" , "" , false) ,
                                new ParamInfo( 0 , String.class , "vid" , "" , false) ,
                                new ParamInfo( 0 , String.class , "node_id" , "" , false) ,
                                new ParamInfo( 0 , String.class , "status" , "" , false)});

                putSubscriberInfo( LegoBridgeModule.class ,
                            LegoBridgeModule.class.getDeclaredMethod("pageLoad", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class) ,
                            "classroom.pageLoad" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "status" , "" , false)});
                            
                // The call name and the Java method differ here: "lego.jsbLog" resolves to jsLog.
                putSubscriberInfo( LegoBridgeModule.class ,
                            LegoBridgeModule.class.getDeclaredMethod("jsLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, String.class) ,
                            "lego.jsbLog" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "level" , "" , false) ,
                                new ParamInfo( 0 , String.class , "tag" , "" , false) ,
                                new ParamInfo( 0 , String.class , "message" , "" , false)});
                            
                putSubscriberInfo( LegoBridgeModule.class ,
                            LegoBridgeModule.class.getDeclaredMethod("sendLog", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class) ,
                            "classroom.sendLog" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "event" , "" , false) ,
                                new ParamInfo( 0 , JSONObject.class , "params" , null , false)});
                            
            } catch ( NoSuchMethodException e ) {
                // One missing or re-typed method ends the whole block. The class's entry, with any
                // methods already registered above, is then dropped, so every lego call stops
                // resolving.
                e.printStackTrace();
                sSubscriberInfoMap.remove( LegoBridgeModule.class );
            }
        }
    }

    private static void putSubscriberInfo( Class<?> clazz, Method method, String domainName, String accessType, String callChannel, ParamInfo[] val ) {
        // Lets the method be invoked reflectively even if it is not public.
        method.setAccessible(true);
        MethodInfoMap info;
        // Reuses the class's existing map so that successive registrations accumulate.
        if ( sSubscriberInfoMap.containsKey( clazz ) ) {
            info = sSubscriberInfoMap.get(clazz);
        } else {
            info = new MethodInfoMap();
            sSubscriberInfoMap.put( clazz, info);
        }
        info.putMethodInfo( domainName , new SubscriberMethodInfo( method , domainName , accessType , callChannel , val ));
    }

    /**
     * For example, "classroom.sendLog" is in the name table, so all five methods are registered
     * and allMap gains LegoBridgeModule. An unknown name registers nothing, yet allMap still
     * receives whatever earlier calls registered. Registration runs again on every call with a
     * known name.
     */
    @Override
    public void getSubscriberInfoMap( Map<Class<?>, MethodInfoMap> allMap , String domainName ) {
        if ( sClassNameMap.isEmpty() ) {
            getSubscriberClassMap();
        }
        if ( sClassNameMap.containsKey( domainName )) {
            putSubscriberInfoMap( sClassNameMap.get( domainName ));
        }
        allMap.putAll( sSubscriberInfoMap );
    }

    /**
     * Map.put overwrites equal keys, so refilling leaves the table unchanged.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put( "lego.failure" , LegoBridgeModule.class);
            sClassNameMap.put( "lego.mediaStatus" , LegoBridgeModule.class);
            sClassNameMap.put( "classroom.pageLoad" , LegoBridgeModule.class);
            sClassNameMap.put( "lego.jsbLog" , LegoBridgeModule.class);
            sClassNameMap.put( "classroom.sendLog" , LegoBridgeModule.class);
            
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getSubscriberInfoMap, this refills the table on every call. putAll then replaces any
     * entry of allMap that has the same call name.
     */
    @Override
    public void getSubscriberClassMap( Map<String, Class<?>> allMap ) {
        getSubscriberClassMap();
        allMap.putAll( sClassNameMap );
    }
}
