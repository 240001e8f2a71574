/*
 * Registers QuestionCardBridge's ten bridge handlers by reflection, each under its JavaScript call
 * name. Two static tables are shared by all instances: call name to class, and class to the
 * registered methods. getSubscriberInfoMap fills the name table on first use, maps the requested
 * name to its class and registers all of that class's methods at once. It then copies the
 * registration table into the caller's map. getSubscriberClassMap exposes only the name table.
 */
package com.bytedance.sdk.bridge;

import com.edu.android.questioncard.bridge.QuestionCardBridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeIndex_question_card implements SubscriberInfoIndex {
    /**
     * Holds at most the QuestionCardBridge entry here; a lookup failure in putSubscriberInfoMap
     * deletes it.
     */
    private static Map<Class<?>, MethodInfoMap> sSubscriberInfoMap = new HashMap<>();
    /**
     * Ten call names, all mapped to QuestionCardBridge.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * The ParamInfo arrays follow the Java signature position by position. The one-argument entry
     * covers the BridgeContext, and the later entries give the type, a key string and a value of
     * that type. A signature change needs the getDeclaredMethod types, this array and the name
     * table updated together.
     */
    public void putSubscriberInfoMap( Class<?> clazz ) {
        if ( clazz.equals( QuestionCardBridge.class )) {
            try {
                // Handlers that take only a BridgeContext get a one-entry array.
                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("onAppLoaded", com.bytedance.sdk.bridge.model.BridgeContext.class) ,
                            "app.loaded" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1)});

                // Unlike the other boolean values in these tables, "success" carries true; "cost"
                // carries 0.
                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("onPageAsyncRendered", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, boolean.class, int.class, String.class) ,
                            "view.asyncRendered" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "page" , "" , false) ,
                                new ParamInfo( 0 , boolean.class , "success" , true , false) ,
                                new ParamInfo( 0 , int.class , "cost" , 0 , false) ,
                                new ParamInfo( 0 , String.class , "message" , "" , false)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("appGetAppInfo", com.bytedance.sdk.bridge.model.BridgeContext.class) ,
                            "app.getAppInfo" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1)});

                // The call name "view.pageLoad" maps to onPageSyncRendered, whose name does not
                // match it.
                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("onPageSyncRendered", com.bytedance.sdk.bridge.model.BridgeContext.class) ,
                            "view.pageLoad" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("callNativeMethod", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class) ,
                            "core.callNative" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "type" , "" , false) ,
                                new ParamInfo( 0 , String.class , "data" , "" , false)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("sendLogV3", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, JSONObject.class) ,
                            "app.sendLogV3" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "event" , "" , false) ,
                                new ParamInfo( 0 , JSONObject.class , "params" , null , false)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("sendError", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, String.class, int.class) ,
                            "view.sendError" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "page" , "" , false) ,
                                new ParamInfo( 0 , String.class , "msg" , "" , false) ,
                                new ParamInfo( 0 , int.class , "code" , 0 , false)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("webviewHolderScrollTo", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class) ,
                            "view.scrollTo" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "percent" , "" , false)});

                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("previewQuestionImg", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class) ,
                            "view.previewImage" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "url" , "" , false)});

                // The largest signature: seven parameters, so eight entries are counted with the
                // context. The JSONArray entry carries null, while the strings carry an empty
                // string.
                putSubscriberInfo( QuestionCardBridge.class ,
                            QuestionCardBridge.class.getDeclaredMethod("callNativeShare", com.bytedance.sdk.bridge.model.BridgeContext.class, String.class, int.class, JSONArray.class, String.class, String.class, String.class) ,
                            "view.share" , "public" , "ASYNC" , 
                            new ParamInfo[]{
                                new ParamInfo( 1) ,
                                new ParamInfo( 0 , String.class , "type" , "" , false) ,
                                new ParamInfo( 0 , int.class , "panel" , 0 , false) ,
                                new ParamInfo( 0 , JSONArray.class , "platform" , null , false) ,
                                new ParamInfo( 0 , String.class , "content" , "" , false) ,
                                new ParamInfo( 0 , String.class , "success" , "" , false) ,
                                new ParamInfo( 0 , String.class , "fail" , "" , false)});
                            
            } catch ( NoSuchMethodException e ) {
                e.printStackTrace();
                // Any missing method stops the remaining registrations and removes the class's
                // entry, including methods already added. As a result, none of the ten call names
                // resolves.
                sSubscriberInfoMap.remove( QuestionCardBridge.class );
            }
        }
    }

    private static void putSubscriberInfo( Class<?> clazz, Method method, String domainName, String accessType, String callChannel, ParamInfo[] val ) {
        // Needed so that reflective invocation also works on non-public handlers.
        method.setAccessible(true);
        MethodInfoMap info;
        // Gets or creates the per-class map, so the ten registrations collect in one
        // MethodInfoMap.
        if ( sSubscriberInfoMap.containsKey( clazz ) ) {
            info = sSubscriberInfoMap.get(clazz);
        } else {
            info = new MethodInfoMap();
            sSubscriberInfoMap.put( clazz, info);
        }
        info.putMethodInfo( domainName , new SubscriberMethodInfo( method , domainName , accessType , callChannel , val ));
    }

    /**
     * For example, a request for "view.share" finds QuestionCardBridge, registers all ten handlers
     * and hands allMap the class with its methods. A name missing from the table registers
     * nothing, but allMap still gets anything registered earlier. The reflection is repeated on
     * every request with a known name.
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
     * Overwrites the same ten keys each time it runs, so repeated calls are harmless.
     */
    private void getSubscriberClassMap() {
        try {
            sClassNameMap.put( "app.loaded" , QuestionCardBridge.class);
            sClassNameMap.put( "view.asyncRendered" , QuestionCardBridge.class);
            sClassNameMap.put( "app.getAppInfo" , QuestionCardBridge.class);
            sClassNameMap.put( "view.pageLoad" , QuestionCardBridge.class);
            sClassNameMap.put( "core.callNative" , QuestionCardBridge.class);
            sClassNameMap.put( "app.sendLogV3" , QuestionCardBridge.class);
            sClassNameMap.put( "view.sendError" , QuestionCardBridge.class);
            sClassNameMap.put( "view.scrollTo" , QuestionCardBridge.class);
            sClassNameMap.put( "view.previewImage" , QuestionCardBridge.class);
            sClassNameMap.put( "view.share" , QuestionCardBridge.class);
            
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always refills the table before copying, so it works before any getSubscriberInfoMap call.
     * putAll replaces entries in allMap with equal call names.
     */
    @Override
    public void getSubscriberClassMap( Map<String, Class<?>> allMap ) {
        getSubscriberClassMap();
        allMap.putAll( sClassNameMap );
    }
}
