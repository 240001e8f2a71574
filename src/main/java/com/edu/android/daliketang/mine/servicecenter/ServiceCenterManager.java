/*
 * Loads service center data: the FAQ categories and the self-service tabs. A single lazily created
 * instance holds the IServiceCenterApi obtained once from ApiServiceHolder. Each public method
 * issues its request and maps the reply on the returned Single: FAQ text goes through parseFaqList
 * and tab responses through toServiceItemList, and both drop unusable entries.
 */
package com.edu.android.daliketang.mine.servicecenter;

import android.text.TextUtils;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.daliketang.mine.bean.FAQList;
import com.edu.android.daliketang.mine.bean.SelfServiceData;
import com.edu.android.daliketang.mine.bean.SelfServiceTab;
import com.edu.android.daliketang.mine.bean.SelfServiceTabResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ServiceCenterManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IServiceCenterApi api = ApiServiceHolder.getInstance().getService(IServiceCenterApi.class);

    /**
     * The holder class is initialized only when getInstance first reads INSTANCE, so the manager
     * and its api are created once, on first use, under JVM class-initialization locking.
     */
    private static class SingletonHolder {
        private static final ServiceCenterManager INSTANCE = new ServiceCenterManager();
    }

    private ServiceCenterManager() {
    }

    public static ServiceCenterManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10157);
        if (result.isSupported) {
            return (ServiceCenterManager) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public Single<SelfServiceData> getSelfServiceItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10158);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // The mapping runs on each emitted reply, and an exception thrown while mapping reaches
        // the subscriber as an error.
        return this.api.getSelfServiceList().map(response -> toServiceItemList(response));
    }

    private static SelfServiceData toServiceItemList(SelfServiceTabResponse jsonStr) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 10161);
        if (result.isSupported) {
            return (SelfServiceData) result.result;
        }
        SelfServiceData data = new SelfServiceData();
        // Invalid tabs are removed through the iterator of the list that getTabList returned, and
        // a null list is passed on as null tabs.
        List<SelfServiceTab> tabs = jsonStr.getTabList();
        if (tabs != null) {
            // Keep only non-null, valid tabs.
            Iterator<SelfServiceTab> iterator = tabs.iterator();
            while (iterator.hasNext()) {
                SelfServiceTab tab = iterator.next();
                if (tab == null || !tab.isValid()) {
                    iterator.remove();
                }
            }
        }
        data.setTabs(tabs);
        return data;
    }

    public Single<List<FAQList>> getFaqList(String appKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appKey}, this, changeQuickRedirect, false, 10159);
        if (result.isSupported) {
            return (Single) result.result;
        }
        // Unlike the tab request, a failure to parse the FAQ text never surfaces as an error; it
        // gives an empty list.
        return this.api.getFAQList(appKey).map(json -> parseFaqList(json));
    }

    private List parseFaqList(String jsonStr) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 10160);
        if (result.isSupported) {
            return (List) result.result;
        }
        // This list stays empty unless the message is "success" and at least one category survives
        // the filter.
        List<FAQList> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (TextUtils.equals(jsonObject.optString("message"), "success")) {
                // optString yields the list's JSON text whether it is stored as an array or as a
                // string, and Gson parses that text into categories.
                List<FAQList> typeItemList = (List) new Gson().fromJson(jsonObject.optString("list"), new TypeToken<ArrayList<FAQList>>() {}.getType());
                if (typeItemList != null && !typeItemList.isEmpty()) {
                    // Drop empty categories and copy each category's id and name onto its entries.
                    Iterator iterator = typeItemList.iterator();
                    while (iterator.hasNext()) {
                        FAQList typeItem = (FAQList) iterator.next();
                        // For example, category A with children [x, y] and category B with no
                        // children give [A], with x and y tagged with A's type id and name.
                        if (typeItem == null || typeItem.getChildren() == null || typeItem.getChildren().isEmpty()) {
                            iterator.remove();
                        } else {
                            for (FAQList item : typeItem.getChildren()) {
                                item.setTypeId(typeItem.getTypeId());
                                item.setTypeName(typeItem.getTypeName());
                            }
                        }
                    }
                    list.addAll(typeItemList);
                }
            }
        } catch (Exception e) {
        }
        // Errors from JSONObject, Gson or the loop land in the empty catch, so the caller gets an
        // empty list, because addAll is the last step and nothing is added before it.
        return list;
    }
}
