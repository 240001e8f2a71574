// Stand-in for TTNet's common API (com.bytedance.article.common.network.ICommonApi, not served): the service
// interface through which the app sends a plain GET or POST to any url; the client fork stand-in
// (com.bytedance.retrofit2) reads these annotations and makes the requests. Only the methods the callers use.
package com.bytedance.article.common.network;

import com.bytedance.retrofit2.b.b;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d.g;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface ICommonApi {
    @GET
    b_2<String> get(@MaxLength int maxLength, @Url String url, @HeaderList List<b> headers,
                    @AddCommonParam boolean addCommonParams);

    @FormUrlEncoded
    @POST
    b_2<String> postForm(@MaxLength int maxLength, @Url String url, @FieldMap Map<String, String> fields,
                         @HeaderList List<b> headers, @AddCommonParam boolean addCommonParams);

    @POST
    b_2<String> postData(@MaxLength int maxLength, @Url String url, @Body h body, @HeaderList List<b> headers,
                         @AddCommonParam boolean addCommonParams);

    @Streaming
    @POST
    b_2<g> postDataStream(@MaxLength int maxLength, @Url String url, @Body h body, @HeaderList List<b> headers,
                          @AddCommonParam boolean addCommonParams);
}
