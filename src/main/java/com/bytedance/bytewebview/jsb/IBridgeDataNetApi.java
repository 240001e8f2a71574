package com.bytedance.bytewebview.jsb;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/**
 * 网络与Api
 */
public interface IBridgeDataNetApi {
    /**
     * get
     */
    @GET
    b_2<String> fetchGet(@Url String url,
                         @AddCommonParam boolean addCommonParams,
                         @HeaderList List<com.bytedance.retrofit2.b.b> headerList,
                         @QueryMap Map<String, String> queryMap,
                         @ExtraInfo Object typedByteArray);

    /**
     * post
     */
    @FormUrlEncoded
    @POST
    b_2<String> fetchPost(@Url String url,
                          @AddCommonParam boolean addCommonParams,
                          @HeaderList List<com.bytedance.retrofit2.b.b> headerList,
                          @FieldMap Map<String, String> fieldMap,
                          @ExtraInfo Object typedByteArray);
}
