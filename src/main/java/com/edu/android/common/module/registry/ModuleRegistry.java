/*
 * Holds the two lookup tables that ModuleLocator reads. implClassNames maps sixteen interface
 * types to implementation class names, which are built by reflection on first request. instances
 * maps three other types to objects built when this class initializes. Both maps are filled in the
 * static initializer: names first, then registerDefaults.
 */
package com.edu.android.common.module.registry;

import com.edu.android.common.module.depend.AccountDepend;
import com.edu.android.common.module.depend.CheckOrderStatusDepend;
import com.edu.android.common.module.depend.CheckoutProductDepend;
import com.edu.android.common.module.depend.ClassroomService;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.module.depend.DebugToggle;
import com.edu.android.common.module.depend.DialogController;
import com.edu.android.common.module.depend.FlutterDepend;
import com.edu.android.common.module.depend.FragmentProvider;
import com.edu.android.common.module.depend.ImagePickerDepend;
import com.edu.android.common.module.depend.CreateOrderDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.module.depend.OrderDepend;
import com.edu.android.common.module.depend.PayDepend;
import com.edu.android.common.module.depend.PraiseDepend;
import com.edu.android.common.module.depend.ProjectDepend;
import com.edu.android.common.module.depend.TeachDepend;
import com.edu.android.common.module.depend.TimeSource;
import com.edu.android.common.module.depend.UpdateDepend;
import com.edu.android.daliketang.browser.BrowserMonitorDepend;
import com.edu.android.daliketang.privacy.PrivacyDependImpl;
import com.edu.android.daliketang.teach.ClassRoomDepend;

import java.util.HashMap;
import java.util.Map;

/**
 * Module映射关系注册处
 * 不同业务module的Depend与impl的类名对应关系
 */
public class ModuleRegistry {

    // <MainModule接口，具体实现类类名>
    public static HashMap<Class, String> implClassNames = new HashMap<>();

    // <MainModule接口，对应module注册的MainModule接口具体实现实例对象>, 一般用来注册当前lib的实现类以供其他lib使用
    public static Map<Class, Object> instances = new HashMap<>();

    static {
        // module的Depend与impl的类名对应关系，可在此添加
        implClassNames.put(CourseDepend.class,  "com.edu.android.daliketang.course.CourseDependImpl");
        // Class names are plain strings that are checked only when ModuleLocator calls
        // Class.forName. A misspelled name still compiles and shows up later as a printed stack
        // trace and a null result.
        implClassNames.put(OrderDepend.class,  "com.edu.android.daliketang.pay.order.OrderDependImpl");
        implClassNames.put(MineDepend.class, "com.edu.android.daliketang.mine.MineDependImpl");
        implClassNames.put(UpdateDepend.class, "com.edu.android.daliketang.update.UpdateDependImpl");
        implClassNames.put(AccountDepend.class, "com.edu.android.daliketang.account.AccountDependImpl");
        implClassNames.put(ImagePickerDepend.class, "com.edu.android.daliketang.media.MediaDependImpl");
        // The keys, not the class names, decide what a caller gets. CreateOrderDepend maps to
        // PayDependImpl, while PayDepend maps to PayV2DependImpl.
        implClassNames.put(CreateOrderDepend.class, "com.edu.android.daliketang.pay.PayDependImpl");
        implClassNames.put(FlutterDepend.class, "com.edu.flutter_biz.FlutterDependImpl");
        implClassNames.put(ProjectDepend.class, "com.edu.android.daliketang.project.ProjectImpl");
        implClassNames.put(TeachDepend.class, "com.edu.android.daliketang.teach.TeachImpl");
        implClassNames.put(PraiseDepend.class, "com.edu.android.daliketang.praise.FivePraiseDependImpl");
        implClassNames.put(CheckoutProductDepend.class, "com.edu.android.daliketang.pay.CheckoutProductImpl");
        implClassNames.put(PayDepend.class,"com.edu.android.daliketang.pay.PayV2DependImpl");
        implClassNames.put(CheckOrderStatusDepend.class,"com.edu.android.daliketang.pay.CheckOrderStatusAndFetchPreCourseDataDependImpl");
        implClassNames.put(ClassroomService.class, "com.edu.android.daliketang.classroom.api.ClassroomInitDepend");
        // Putting an existing key again replaces its name in the HashMap, so a later line for the
        // same interface wins without warning.
        implClassNames.put(FragmentProvider.class,"com.edu.android.daliketang.course.parentmeetui.ParentFragmentProvider");

        // Runs inside the static initializer, so both maps are filled before any code can read
        // either field.
        registerDefaults();
    }

    /**
     * These objects are built when the class loads, not on demand. ModuleLocator checks instances
     * before every other source, so an entry here wins over any other source for the same type.
     */
    static void registerDefaults() {
        // 默认注册
        instances.put(DebugToggle.class, new BrowserMonitorDepend());
        instances.put(DialogController.class, new PrivacyDependImpl());
        instances.put(TimeSource.class, new ClassRoomDepend());
    }
}
