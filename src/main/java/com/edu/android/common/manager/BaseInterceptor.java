/*
 * Skeleton Interceptor whose getList starts a load through the subclass's requestData and returns
 * null, so results must arrive later through the setListData overloads. Only the String overloads
 * keep state: an error message and a toast flag, which getError and isShowToast report.
 */
package com.edu.android.common.manager;

import com.edu.android.common.manager.interdaces.IPager;
import com.edu.android.common.manager.interdaces.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class BaseInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String error = null;
    private boolean isShowToast = false;


    @Override
    public boolean isShowToast() {
        return isShowToast;
    }

    @Override
    public List getList(IPager pager){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pager}, this, changeQuickRedirect, false, 1370);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The boolean from requestData is discarded and null is returned, so callers never get a
        // list from this call.
        requestData(pager);
        return null;
    }

    @Nullable
    @Override
    public String getError() {
        return error;
    }

    public abstract boolean requestData(IPager pager);


    public void setListData(List data){
    }

    public void setListData(){
    }

    /**
     * This overload leaves isShowToast unchanged, so a flag set by an earlier call stays in
     * effect.
     */
    public void setListData(String error){
        this.error = error;
    }

    public void setListData(String error,boolean isShowToast){
        this.error = error;
        this.isShowToast = isShowToast;
    }
}
