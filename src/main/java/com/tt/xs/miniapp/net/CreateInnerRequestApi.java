/*
 * Exposes the InnerRequestApi behaviour under the name createInnerRequestTask and reports
 * isInnerRequest as true.
 */
package com.tt.xs.miniapp.net;

import com.tt.xs.miniapp.MiniAppContext;

public class CreateInnerRequestApi extends InnerRequestApi {

    public CreateInnerRequestApi(MiniAppContext MiniAppContext) {
        super(MiniAppContext);
    }

    @Override
    public String getApiName() {
        return "createInnerRequestTask";
    }

    @Override
    public boolean isInnerRequest() {
        return true;
    }

}
