/*
 * Registers the bridge-callable methods of CoursewareBridgeHandler under string function names, so
 * a dispatcher can find them by name. getSubscriberInfoMap fills the name-to-class map on first
 * use. If the requested name is known, it reflects that class's methods and adds them to the
 * class-to-methods map. It then copies the whole class-to-methods map into the caller's map. Both
 * maps are static, so every instance of this index shares them.
 */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.edu.classroom.courseware.ui.CoursewareBridgeHandler;

import org.json.JSONObject;

public class BridgeIndex_courseware_ui implements SubscriberIndex {
  /**
   * Holds each handler class with its method list; putSubscriberInfo adds to it and
   * getSubscriberInfoMap copies it out.
   */
  private static Map<Class<?>, SubscriberMethodList> sSubscriberInfoMap = new HashMap<>();
  /**
   * Maps a function name such as "app.interactive" to the class that serves it.
   */
  private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

  public BridgeIndex_courseware_ui() {
  }
  
  // Registers the bridge methods of the given handler class.
  public void putSubscriberInfoMap(Class<?> classType) {
    // CoursewareBridgeHandler is the only class handled here; any other class leaves the maps
    // unchanged.
    if (classType.equals(CoursewareBridgeHandler.class)) {
      try {
        Method method1 = CoursewareBridgeHandler.class.getDeclaredMethod("appInteractive", BridgeContext.class, String.class, String.class);
        ParamSpec[] methodParamSpec1 = new ParamSpec[3];
        // Each spec array follows the reflected method's parameters in order; the BridgeContext
        // slot uses the one-argument form, and the named slots give a JSON key and a default.
        methodParamSpec1[0] = new ParamSpec(1);
        methodParamSpec1[1] = new ParamSpec(0, String.class, "type", "", false);
        methodParamSpec1[2] = new ParamSpec(0, String.class, "data", "", false);
        putSubscriberInfo(CoursewareBridgeHandler.class, method1, "app.interactive", "public", "ASYNC", methodParamSpec1);

        Method method2 = CoursewareBridgeHandler.class.getDeclaredMethod("pageLoad", BridgeContext.class);
        ParamSpec[] methodParamSpec2 = new ParamSpec[1];
        methodParamSpec2[0] = new ParamSpec(1);
        putSubscriberInfo(CoursewareBridgeHandler.class, method2, "view.pageLoad", "public", "ASYNC", methodParamSpec2);

        Method method3 = CoursewareBridgeHandler.class.getDeclaredMethod("sendLogV3", BridgeContext.class, String.class, JSONObject.class);
        ParamSpec[] methodParamSpec3 = new ParamSpec[3];
        methodParamSpec3[0] = new ParamSpec(1);
        methodParamSpec3[1] = new ParamSpec(0, String.class, "event", "", false);
        // Unlike the string parameters, the JSON object parameter has a null default rather than
        // "".
        methodParamSpec3[2] = new ParamSpec(0, JSONObject.class, "params", null, false);
        putSubscriberInfo(CoursewareBridgeHandler.class, method3, "app.sendLogV3", "public", "ASYNC", methodParamSpec3);

      } catch (NoSuchMethodException e) {
        e.printStackTrace();
        // A later lookup can fail after earlier methods were already added, so the whole class
        // entry is dropped and no partial list is left behind.
        sSubscriberInfoMap.remove(CoursewareBridgeHandler.class);
        return;
      }

    }
    
  }

  private static void putSubscriberInfo(Class<?> classType, Method originMethod, String functionName, String typeName, String paramsEnum, ParamSpec[] methodParamSpec) {
    // Makes the reflected method callable even when it is not public.
    originMethod.setAccessible(true);
    SubscriberMethodList subscriberMethodList;
    if (sSubscriberInfoMap.containsKey(classType)) {
      subscriberMethodList = sSubscriberInfoMap.get(classType);
    } else {
      subscriberMethodList = new SubscriberMethodList();
      sSubscriberInfoMap.put(classType, subscriberMethodList);
    }
    subscriberMethodList.addMethod(functionName, new SubscriberMethod(originMethod, functionName, typeName, paramsEnum, methodParamSpec));
  }

  @Override
  public void getSubscriberInfoMap(Map<Class<?>, SubscriberMethodList> subscriberInfoMap, String className) {
    // The name map is filled only while it is empty, so the puts in getSubscriberClassMap normally
    // run once.
    if (sClassNameMap.isEmpty()) {
      getSubscriberClassMap();
    }
    if (sClassNameMap.containsKey(className)) {
      putSubscriberInfoMap(sClassNameMap.get(className));
    }
    // Copies every class registered so far, including the results of earlier calls, even when
    // className was unknown.
    subscriberInfoMap.putAll(sSubscriberInfoMap);
  }

  // Maps each bridge function name to its handler class.
  private void getSubscriberClassMap() {
    try {
      sClassNameMap.put("app.interactive", CoursewareBridgeHandler.class);
      sClassNameMap.put("view.pageLoad", CoursewareBridgeHandler.class);
      sClassNameMap.put("app.sendLogV3", CoursewareBridgeHandler.class);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  @Override
  public void getSubscriberClassMap(Map<String, Class<?>> subscriberClassMap) {
    // Runs unconditionally; HashMap.put overwrites the same three keys, so repeated calls still
    // leave three entries.
    getSubscriberClassMap();
    subscriberClassMap.putAll(sClassNameMap);
  }
}
