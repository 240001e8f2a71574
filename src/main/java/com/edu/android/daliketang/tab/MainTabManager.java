/*
 * Builds the main screen's bottom tabs and reports analytics on how long each tab stays visible.
 * setupTabs takes the ordered tab names from the remote tab config, or from CourseTabs.tabNames
 * when the config gives none, inflates an indicator per known name and registers a fragment class
 * with the ETabHost. Tab taps, app foreground changes and classroom start/end all route through
 * reportEnterTab and reportLeaveTab, which share the static currentTabTag and tabEnterTimes. The
 * static resumed and classroomActive flags let the listeners report the current tab only while the
 * app is in the foreground and no classroom runs. getInstance must be called first to register the
 * listeners, and release undoes that registration.
 */
package com.edu.android.daliketang.tab;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.depends.GraphHolder;
import com.edu.android.common.helper.MainTabNames;
import com.edu.android.common.module.ModuleLocator;
import com.edu.android.common.module.depend.ClassroomService;
import com.edu.android.common.module.depend.CourseDepend;
import com.edu.android.common.module.depend.MineDepend;
import com.edu.android.common.module.depend.ClassroomInitListener;
import com.edu.android.common.thirdsdk.helper.PrivacyProtectionChecker;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.animation.ElasticEaseOutInterpolator;
import com.edu.android.daliketang.classroom.api.ClassRoomApiFacade;
import com.edu.android.daliketang.classroom.api.ClassRoomLifeCycle;
import com.edu.android.mycourse.api.CourseProvider2;
import com.edu.android.settings.SettingsConfig;
import com.edu.android.settings.config.TabConfig;
import com.edu.android.widget.CourseTabs;
import com.edu.android.widget.ETabHost;
import com.edu.android.widget.MainTabIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainTabManager {
    /**
     * Read by PatchProxy at the head of each method; when the proxy reports the call as supported,
     * the method returns at once, with the proxy's result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created singleton; release sets it back to null, so the next getInstance builds a new
     * one and registers the listeners again.
     */
    private static MainTabManager instance;
    /**
     * True while the app is in the foreground; static, so it keeps its value across release and
     * re-creation.
     */
    private static boolean resumed;
    /**
     * True between onClassRoomStart and onClassRoomEnd; while set, foreground changes send no tab
     * reports because the classroom start already sent the leave.
     */
    private static boolean classroomActive;
    /**
     * Indicator views by tag. setupTabs replaces this with the caller's map, so entries added by
     * the add methods also appear in the caller's map. Lookups for a tag that was never set up
     * return null and are ignored.
     */
    private Map<String, MainTabIndicator> tabIndicators = new HashMap();
    /**
     * Last enter time in milliseconds per tab tag. It is overwritten on each enter and not removed
     * on leave; a leave for a tag with no entry sends nothing.
     */
    private static Map<String, Long> tabEnterTimes = new HashMap();
    /**
     * Tag that counts as the visible tab for reporting; it starts as course and setupTabs resets
     * it to course.
     */
    private static String currentTabTag = "course";

    /**
     * Used only when the privacy check in getInstance returns false. It waits for the classroom
     * module to initialise, then registers classRoomLifeCycle and removes itself so it runs once.
     */
    private static final ClassroomInitListener classroomInitListener = new ClassroomInitListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.edu.android.common.module.depend.ClassroomInitListener
        public void onInitialized() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15274).isSupported) {
                return;
            }
            ClassRoomApiFacade.INSTANCE.addClassRoomLifeCycle(MainTabManager.classRoomLifeCycle);
            ClassroomService classroomService = ModuleLocator.getInstance(ClassroomService.class);
            if (classroomService != null) {
                classroomService.removeClassroomInitListener(MainTabManager.classroomInitListener);
            }
        }
    };

    /**
     * A move to the background ends the current tab's stay and a move to the foreground starts a
     * new one, unless a classroom is running.
     */
    private static final ActivityStack.ForegroundListener activityLifeCycleListener = new ActivityStack.ForegroundListener() { // from class: com.edu.android.daliketang.tab.MainTabManager.2
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.edu.android.common.activitystack.ActivityStack.ForegroundListener
        public void onForeground() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15276).isSupported) {
                return;
            }
            // Recorded even during a classroom so onClassRoomEnd can tell whether to report an
            // enter.
            MainTabManager.resumed = true;
            if (MainTabManager.classroomActive) {
                return;
            }
            MainTabManager.reportEnterCurrentTab();
        }

        @Override // com.edu.android.common.activitystack.ActivityStack.ForegroundListener
        public void onBackground() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15275).isSupported) {
                return;
            }
            MainTabManager.resumed = false;
            if (MainTabManager.classroomActive) {
                return;
            }
            MainTabManager.reportLeaveCurrentTab();
        }
    };
    /**
     * A running classroom counts as leaving the current tab. Example: on course in the foreground,
     * the classroom starts and leave_tab course is sent; the app goes to the background with no
     * report; the classroom ends with no report because resumed is false; the app returns and
     * onForeground sends enter_tab course.
     */
    private static final ClassRoomLifeCycle classRoomLifeCycle = new ClassRoomLifeCycle() { // from class: com.edu.android.daliketang.tab.MainTabManager.3
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.edu.android.daliketang.classroom.api.ClassRoomLifeCycle
        public void onClassRoomStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15277).isSupported) {
                return;
            }
            MainTabManager.classroomActive = true;
            if (!MainTabManager.resumed) {
                return;
            }
            MainTabManager.reportLeaveCurrentTab();
        }

        @Override // com.edu.android.daliketang.classroom.api.ClassRoomLifeCycle
        public void onClassRoomEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15278).isSupported) {
                return;
            }
            MainTabManager.classroomActive = false;
            if (!MainTabManager.resumed) {
                return;
            }
            MainTabManager.reportEnterCurrentTab();
        }
    };

    private MainTabManager() {
    }

    /**
     * Double-checked creation under a lock on CourseTabs.class. The first creation registers the
     * foreground listener. It registers the classroom lifecycle directly when the privacy check
     * passes, and otherwise defers it through classroomInitListener; if no ClassroomService is
     * located, the lifecycle is not registered for this instance.
     */
    public static MainTabManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15255);
        if (proxy.isSupported) {
            return (MainTabManager) proxy.result;
        }
        if (instance == null) {
            synchronized (CourseTabs.class) {
                if (instance == null) {
                    instance = new MainTabManager();
                    ActivityStack.addForegroundListener(activityLifeCycleListener);
                    if (PrivacyProtectionChecker.instance.isPrivacyProtectionShown(BaseApplication.appContext)) {
                        ClassRoomApiFacade.INSTANCE.addClassRoomLifeCycle(classRoomLifeCycle);
                    } else {
                        ClassroomService classroomService = ModuleLocator.getInstance(ClassroomService.class);
                        if (classroomService != null) {
                            classroomService.addClassroomInitListener(classroomInitListener);
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Undoes getInstance's registrations and drops all enter times, so a tab entered before
     * release gets no leave_tab. The map cleared here is the one passed to setupTabs, so the
     * caller's map is emptied too.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15256).isSupported) {
            return;
        }
        this.tabIndicators.clear();
        ActivityStack.removeForegroundListener(activityLifeCycleListener);
        ClassRoomApiFacade.INSTANCE.removeClassRoomLifeCycle(classRoomLifeCycle);
        tabEnterTimes.clear();
        instance = null;
    }

    /**
     * Tabs are added in getTabNames order. Names other than course, mycourse and mine are skipped.
     * For example, config names [mine, course] add the mine tab first and then course.
     */
    public void setupTabs(ETabHost tabHost, LayoutInflater inflater, Map<String, MainTabIndicator> tabIndicators) {
        if (PatchProxy.proxy(new Object[]{tabHost, inflater, tabIndicators}, this, changeQuickRedirect, false, 15257).isSupported) {
            return;
        }
        this.tabIndicators = tabIndicators;
        currentTabTag = "course";
        for (String str : getTabNames()) {
            // 65535 marks no match. The hashCode branch picks a candidate and equals confirms it,
            // mapping course to 0, mycourse to 1 and mine to 2.
            char c = 65535;
            int iHashCode = str.hashCode();
            if (iHashCode != -1354571749) {
                if (iHashCode != -353043257) {
                    if (iHashCode == 3351635 && str.equals("mine")) {
                        c = 2;
                    }
                } else if (str.equals("mycourse")) {
                    c = 1;
                }
            } else if (str.equals("course")) {
                c = 0;
            }
            if (c == 0) {
                addCourseTab(tabHost, inflater, tabIndicators);
            } else if (c != 1) {
                if (c == 2) {
                    addMineTab(tabHost, inflater, tabIndicators);
                }
            } else {
                addMyCourseTab(tabHost, inflater, tabIndicators);
            }
        }
    }

    /**
     * The fragment class comes from the course host of the CourseProvider2 graph. When it is null
     * the tab is neither added nor recorded, although its indicator has already been inflated.
     */
    private void addMyCourseTab(ETabHost tabHost, LayoutInflater inflater, Map<String, MainTabIndicator> tabTags) {
        if (PatchProxy.proxy(new Object[]{tabHost, inflater, tabTags}, this, changeQuickRedirect, false, 15258).isSupported) {
            return;
        }
        MainTabIndicator indicatorView = createTabIndicator(tabHost, inflater, "mycourse", MainTabNames.getTeachTabTitle(), R.drawable.main_tab_mycourse_bg);
        ETabHost.TabSpec newTabSpec = new ETabHost.TabSpec("mycourse", indicatorView);
        Class cls = ((CourseProvider2) GraphHolder.getGraph()).getCourseHost().getFragmentClass();
        if (cls != null) {
            tabHost.addTab(newTabSpec, cls, null);
            tabTags.put("mycourse", indicatorView);
        }
    }

    /**
     * Added only when a CourseDepend module is located; the locator is asked once to check and
     * again to get the fragment class.
     */
    private void addCourseTab(ETabHost tabHost, LayoutInflater inflater, Map<String, MainTabIndicator> tabTags) {
        if (PatchProxy.proxy(new Object[]{tabHost, inflater, tabTags}, this, changeQuickRedirect, false, 15259).isSupported) {
            return;
        }
        MainTabIndicator indicatorView = createTabIndicator(tabHost, inflater, "course", MainTabNames.getCourseTabTitle(), R.drawable.main_tab_course_bg);
        ETabHost.TabSpec newTabSpec = new ETabHost.TabSpec("course", indicatorView);
        if (ModuleLocator.getInstance(CourseDepend.class) != null) {
            tabHost.addTab(newTabSpec, ModuleLocator.getInstance(CourseDepend.class).getFragmentClass(), null);
            tabTags.put("course", indicatorView);
        }
    }

    /**
     * Added only when a MineDepend module is located; otherwise the inflated indicator is dropped.
     */
    private void addMineTab(ETabHost tabHost, LayoutInflater inflater, Map<String, MainTabIndicator> tabTags) {
        if (PatchProxy.proxy(new Object[]{tabHost, inflater, tabTags}, this, changeQuickRedirect, false, 15260).isSupported) {
            return;
        }
        MainTabIndicator indicatorView = createTabIndicator(tabHost, inflater, "mine", MainTabNames.getMineTabTitle(), R.drawable.main_tab_mine_bg);
        ETabHost.TabSpec newTabSpec = new ETabHost.TabSpec("mine", indicatorView);
        if (ModuleLocator.getInstance(MineDepend.class) != null) {
            tabHost.addTab(newTabSpec, ModuleLocator.getInstance(MineDepend.class).getFragmentClass(), null);
            tabTags.put("mine", indicatorView);
        }
    }

    /**
     * Config for the tag, when present, can override the title, title colour and icon. A colour
     * that parseColor rejects, such as "abc", or a missing one throws; the catch keeps the
     * layout's default colour. An empty config title keeps the passed title.
     */
    private MainTabIndicator createTabIndicator(ETabHost parent, LayoutInflater inflater, String tag, String title, int iconResId) {
        boolean z;
        Object obj;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, inflater, tag, title, new Integer(iconResId)}, this, changeQuickRedirect, false, 15261);
        if (proxy.isSupported) {
            return (MainTabIndicator) proxy.result;
        }
        String strC = null;
        TabConfig tabConfigFindTabConfig = findTabConfig(tag);
        if (tabConfigFindTabConfig != null) {
            String strD = tabConfigFindTabConfig.getTitleColor();
            try {
                obj = Integer.valueOf(Color.parseColor(strD));
                z = true;
            } catch (Throwable unused) {
                z = false;
                obj = 0;
            }
            if (!TextUtils.isEmpty(tabConfigFindTabConfig.getTitle())) {
                title = tabConfigFindTabConfig.getTitle();
            }
            strC = tabConfigFindTabConfig.getIconUrl();
        } else {
            z = false;
            obj = 0;
        }
        // Inflated without attaching to parent, so the tab host decides where the indicator goes.
        MainTabIndicator mainTabIndicator = (MainTabIndicator) inflater.inflate(R.layout.tab_indicator, parent, false);
        TextView textView = (TextView) mainTabIndicator.findViewById(com.edu.android.daliketang.pay.R.id.indicator_title);
        textView.setText(title);
        if (z) {
            textView.setTextColor(((Integer) obj).intValue());
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mainTabIndicator.findViewById(com.edu.android.daliketang.pay.R.id.indicator_icon);
        // The local drawable is set first, and a configured icon URL then replaces it; with no URL
        // the local icon stays.
        simpleDraweeView.setImageResource(iconResId);
        if (!TextUtils.isEmpty(strC)) {
            simpleDraweeView.setImageURI(strC);
        }
        // onTabSelected reads this tag back to learn which tab was tapped.
        mainTabIndicator.setTag(tag);
        return mainTabIndicator;
    }

    /**
     * Non-empty config names win; an absent or empty config falls back to CourseTabs.tabNames.
     */
    public List<String> getTabNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15262);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<String> listFetchTabNames = fetchTabNames();
        if (listFetchTabNames == null || listFetchTabNames.size() == 0) {
            return CourseTabs.tabNames;
        }
        return listFetchTabNames;
    }

    /**
     * Copies names in config order, keeping duplicates and nulls as given; returns null for an
     * absent or empty config so getTabNames can fall back.
     */
    private List<String> fetchTabNames() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15263);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<TabConfig> tabConfig = SettingsConfig.getTabConfig();
        if (tabConfig == null || tabConfig.size() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList(6);
        Iterator<TabConfig> it = tabConfig.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getName());
        }
        return arrayList;
    }

    /**
     * Returns the first config entry whose name equals tag, or null; tag must be non-null because
     * equals is called on it.
     */
    private TabConfig findTabConfig(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 15264);
        if (proxy.isSupported) {
            return (TabConfig) proxy.result;
        }
        List<TabConfig> tabConfig = SettingsConfig.getTabConfig();
        if (tabConfig == null || tabConfig.size() == 0) {
            return null;
        }
        for (TabConfig tabConfig2 : tabConfig) {
            if (tag.equals(tabConfig2.getName())) {
                return tabConfig2;
            }
        }
        return null;
    }

    /**
     * The tapped view's tag must be a non-null String. currentTabTag is updated and the icon
     * animated on every tap, even a repeat tap on the current tab. The tab switch and the reports
     * happen only when the tag differs, regardless of resumed or classroomActive. Example: on
     * course, tapping mine sets currentTabTag to mine, sends enter_tab for mine, then leave_tab
     * for course.
     */
    public void onTabSelected(ETabHost tabHost, View selectedView) {
        if (PatchProxy.proxy(new Object[]{tabHost, selectedView}, this, changeQuickRedirect, false, 15265).isSupported) {
            return;
        }
        String str = (String) selectedView.getTag();
        String currentTabTag2 = tabHost.getCurrentTabTag();
        currentTabTag = str;
        tabHost.getCurrentTab();
        animateTabSelection(str);
        if (!str.equals(currentTabTag2)) {
            tabHost.setCurrentTabByTag(str);
            reportEnterTab(str);
            reportLeaveTab(currentTabTag2);
        }
        char c = 65535;
        int iHashCode = str.hashCode();
        if (iHashCode != -1354571749) {
            if (iHashCode != -353043257) {
                if (iHashCode == 3351635 && str.equals("mine")) {
                    c = 2;
                }
            } else if (str.equals("mycourse")) {
                c = 1;
            }
        } else if (str.equals("course")) {
            c = 0;
        }
    }

    /**
     * Public and static so the foreground and classroom listeners can report whatever tab is
     * current.
     */
    public static void reportEnterCurrentTab() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15266).isSupported) {
            return;
        }
        reportEnterTab(currentTabTag);
    }

    public static void reportLeaveCurrentTab() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15267).isSupported) {
            return;
        }
        reportLeaveTab(currentTabTag);
    }

    /**
     * Null or empty names are ignored. The enter time is stored before the enter_tab event is
     * sent, so a later leave can measure from it.
     */
    private static void reportEnterTab(String tabName) {
        if (PatchProxy.proxy(new Object[]{tabName}, null, changeQuickRedirect, true, 15268).isSupported || TextUtils.isEmpty(tabName)) {
            return;
        }
        tabEnterTimes.put(tabName, Long.valueOf(System.currentTimeMillis()));
        HashMap map = new HashMap();
        map.put("tab_name", tabName);
        TeaEventSender.sendEvent("enter_tab", map);
    }

    /**
     * stay_time is the milliseconds since that tab's last enter. For example, entered at 10000 and
     * left at 25000 gives 15000. Because the entry is kept, a second leave without a new enter
     * measures from the same start.
     */
    private static void reportLeaveTab(String tabName) {
        if (PatchProxy.proxy(new Object[]{tabName}, null, changeQuickRedirect, true, 15269).isSupported || TextUtils.isEmpty(tabName) || tabEnterTimes.get(tabName) == null) {
            return;
        }
        long jCurrentTimeMillis = System.currentTimeMillis() - tabEnterTimes.get(tabName).longValue();
        HashMap map = new HashMap();
        map.put("tab_name", tabName);
        map.put("stay_time", Long.valueOf(jCurrentTimeMillis));
        TeaEventSender.sendEvent("leave_tab", map);
    }

    /**
     * Reads the reporting tag, which changes on every tap, rather than asking the tab host.
     */
    public boolean isMyCourseSelected() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15270);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (TextUtils.isEmpty(currentTabTag)) {
            return false;
        }
        return TextUtils.equals(currentTabTag, "mycourse");
    }

    /**
     * Only affects tabs already set up. The living animation icon shows the given title and starts
     * its frame animation when the icon view holds it as an AnimationDrawable. Any other icon ignores
     * title and resets the text to the teach tab title.
     */
    public void updateTabIcon(String tag, int iconResId, String title) {
        if (PatchProxy.proxy(new Object[]{tag, new Integer(iconResId), title}, this, changeQuickRedirect, false, 15271).isSupported) {
            return;
        }
        MainTabIndicator mainTabIndicator = this.tabIndicators.get(tag);
        if (mainTabIndicator == null) {
            return;
        }
        // Set before the check below so that getDrawable returns the drawable just assigned.
        mainTabIndicator.iconView.setImageResource(iconResId);
        if (iconResId == R.drawable.tab_course_living_animation) {
            mainTabIndicator.titleView.setText(title);
            if (mainTabIndicator.iconView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mainTabIndicator.iconView.getDrawable()).start();
            }
        } else {
            mainTabIndicator.titleView.setText(MainTabNames.getTeachTabTitle());
        }
    }

    /**
     * Snaps the icon to 70% scale and springs it back to full size over 600 ms. Cancelling any
     * running animation first makes a quick second tap restart from 0.7 instead of carrying on
     * from a half-grown scale.
     */
    private void animateTabSelection(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 15272).isSupported) {
            return;
        }
        MainTabIndicator mainTabIndicator = this.tabIndicators.get(tag);
        if (mainTabIndicator != null) {
            mainTabIndicator.iconView.setScaleX(0.7f);
            mainTabIndicator.iconView.setScaleY(0.7f);
            mainTabIndicator.iconView.animate().cancel();
            mainTabIndicator.iconView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new ElasticEaseOutInterpolator(0.7f)).setDuration(600L).setStartDelay(0L).start();
        }
    }
}
