/*
 * Registers QuestionnaireSubmitBridge's single bridge handler by reflection under the call name
 * "app.questionSubmitStatus". getSubscriberInfoMap resolves the name to the class through a static
 * table filled on first use. It then registers the handler and copies the static registration
 * table into the caller's map.
 */
package com.bytedance.sdk.bridge;

import com.edu.android.daliketang.mine.datacenter.QuestionnaireSubmitBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeIndex_mine implements SubscriberInfoIndex {
    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    public void putSubscriberInfoMap( Class<?> clazz ) {
        // Only QuestionnaireSubmitBridge is handled; any other class is ignored. The two ParamInfo
        // entries match the BridgeContext and boolean parameters in order, and the boolean entry
        // carries false as its value.
        if ( clazz.equals( QuestionnaireSubmitBridge.class )) {
            try {
                putSubscriberInfo( QuestionnaireSubmitBridge.class ,
                            QuestionnaireSubmitBridge.class.getDeclaredMethod("questionnaireSubmitStatus", com.bytedance.sdk.bridge.model.BridgeContext.class, boolean.class) ,
                            "app.questionSubmitStatus" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , boolean.class , "result" , false , false)});
                            
            } catch ( NoSuchMethodException e ) {
                e.printStackTrace();
                // If the method cannot be found, the class's registration entry is removed so that
                // no half-built entry remains.
                sSubscriberInfoMap.remove( QuestionnaireSubmitBridge.class );
            }
        }
    }

    private static void putSubscriberInfo( Class<?> clazz, Method method, String domainName, String accessType, String callChannel, ParamInfo[] val ) {
        // Makes the handler invocable by reflection regardless of its declared access.
        method.setAccessible(true);
        MethodInfoMap info;
        if ( sSubscriberInfoMap.containsKey( clazz ) ) {
            info = sSubscriberInfoMap.get(clazz);
        } else {
            info = new MethodInfoMap();
            sSubscriberInfoMap.put( clazz, info);
        }
        info.putMethodInfo( domainName , new SubscriberMethodInfo( method , domainName , accessType , callChannel , val ));
    }

    /**
     * The name table is filled only when empty. A known name triggers registration on each call,
     * while an unknown one leaves the registration table as it was before it is copied out.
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

    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put( "app.questionSubmitStatus" , QuestionnaireSubmitBridge.class);
            
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills the one-entry name table and merges it into allMap, overwriting any entry with the
     * same call name.
     */
    @Override
    public void getSubscriberClassMap( Map<String, Class<?>> allMap ) {
        getSubscriberClassMap();
        allMap.putAll( sClassNameMap );
    }
}
