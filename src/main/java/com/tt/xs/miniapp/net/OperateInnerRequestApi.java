/*
 * Reuses the abort handling of OperateRequestApi under the name operateInnerRequestTask.
 */
package com.tt.xs.miniapp.net;

import com.tt.xs.miniapp.MiniAppContext;

public class OperateInnerRequestApi extends OperateRequestApi {

    public OperateInnerRequestApi(MiniAppContext apiContext) {
        super(apiContext);
    }

    @Override
    public String getApiName() {
        return "operateInnerRequestTask";
    }

}
